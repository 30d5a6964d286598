/*
 * Handles the two-item dialog shown for comments on other users' photos. Item 0 replies, passing
 * the private flag, and item 1 opens the photo detail for the stored commentList index.
 */
package com.renvozo.meipai.ui.fragment.message;

import com.renvozo.meipai.view.OnItemClickListener;

class OtherCommentActionListener implements OnItemClickListener {

	final CommentItemClickListener parent;
	final int position;
	final boolean isPrivate;
	
	public OtherCommentActionListener(CommentItemClickListener par, int pos, boolean pri) {
		parent = par;
		position = pos;
		isPrivate = pri;
	}

	@Override
	public void onItemClick(int which) {
		switch (which) {
		case 0:// reply
			parent.fragment.openComment(position,isPrivate);
			break;
		case 1:// see photo detail
			parent.fragment.openPhotoDetail(position);
		default:
			break;
		}
		
	}

}
