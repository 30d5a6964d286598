/*
 * Click callback bound to one comment position. Whatever index the dialog reports, it asks the
 * fragment to delete the comment at that bound position.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class CommentDeleteListener implements OnItemClickListener {
    final PhotoDetailFragment fragment;
    final int position;

    CommentDeleteListener(final PhotoDetailFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onItemClick(int i) {
        fragment.deleteComment(position);
    }
}
