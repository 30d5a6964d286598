/*
 * Dialog item listener bound to one comment index. Whatever item is chosen, it calls the
 * fragment's deleteComment for that index.
 */
package com.renvozo.meipai.ui.fragment.message;

import com.renvozo.meipai.view.OnItemClickListener;

class CommentPositionActionListener implements OnItemClickListener {

	final MessageCommentFragment fragment;
	final int position;
	
	public CommentPositionActionListener(MessageCommentFragment frag, int pos) {
		fragment = frag;
		position = pos;
	}

	@Override
	public void onItemClick(int which) {
		fragment.deleteComment(position);
	}
	
}
