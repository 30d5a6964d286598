/*
 * Handles the three-item dialog shown when the commented photo belongs to the logged-in user. Item
 * 0 replies with the private flag, 1 asks the fragment to confirm deletion, and 2 opens the photo
 * detail. These indexes must stay in step with the item array built in CommentItemClickListener.
 */
package com.renvozo.meipai.ui.fragment.message;

import com.renvozo.meipai.view.OnItemClickListener;

class OwnCommentActionListener implements OnItemClickListener {

	final CommentItemClickListener parent;
	final int position;
	final boolean isPrivate;
	
	public OwnCommentActionListener(CommentItemClickListener par, int pos, boolean prv) {
		parent = par;
		position = pos;
		isPrivate = prv;
	}

	@Override
	public void onItemClick(int which) {
		switch (which) {
		case 0:// reply
			parent.fragment.openComment(position,isPrivate);
			break;
		case 1:// delete
			parent.fragment.confirmDeleteComment(position);
			break;
		case 2:// see photo detail
			parent.fragment.openPhotoDetail(position);
		default:
			break;
		}
		
	}

}
