/*
 * Handles the reply/delete menu for one comment index. Item 0 replies to that comment, item 1 asks
 * the fragment to confirm the delete, and other items do nothing.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class CommentOptionListener implements OnItemClickListener {
    final CommentItemClickListener owner;
    final int position;

    CommentOptionListener(final CommentItemClickListener owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onItemClick(int i) {
        switch (i) {
            case 0://回复评论
                owner.fragment.replyToComment(position);
                break;
            case 1://删除评论
                owner.fragment.confirmDeleteComment(position);
            default:
                break;
        }
    }
}
