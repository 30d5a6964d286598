/*
 * Applies a newly posted comment to the fragment: it bumps the photo's comment count, puts the
 * comment at the head of the list, and redraws the footer and the list.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.bean.comment.CommentBean;

class AddCommentRunnable implements Runnable {
    final PhotoDetailFragment fragment;
    final Object comment;

    AddCommentRunnable(final PhotoDetailFragment fragment, final Object comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void run() {
        int commentCount = fragment.photo.getComments_count();
        fragment.photo.setComments_count(++commentCount);
        fragment.comments.addFirst((CommentBean) comment);
        // Forces LOAD_SUCCESS so a footer that showed no comments switches to the list state.
        fragment.commentLoadState = CommentLoadState.LOAD_SUCCESS;
        fragment.updateCommentFooter();
        fragment.commentAdapter.notifyDataSetChanged();
    }
}
