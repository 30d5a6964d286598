/*
 * Handles taps on the two images inside a comment row. The avatar opens the commenter's homepage,
 * and the thumbnail asks the owning fragment to open the photo detail. Each row builds its own
 * listener carrying the adapter position it was bound to.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.UserHomepageActivity;

class CommentClickListener implements OnClickListener {

	final CommentListAdapter adapter;
	/**
	 * Index into fragment.commentList as the adapter sees it, so no header offset is subtracted
	 * here.
	 */
	private int position;

	protected CommentClickListener(CommentListAdapter adpt, int pos) {
		adapter = adpt;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_message_comment_row_avatar:
			Intent it = new Intent(adapter.fragment.getBaseActivity(),
					UserHomepageActivity.class);
			// Passes the commenter's user id under "ARG_UID" for UserHomepageActivity.
			it.putExtra("ARG_UID", adapter.fragment.commentList.get(position).getComment()
					.getUser().getId());
			adapter.fragment.startActivity(it);
			break;
		case R.id.iv_message_comment_orginal:
			adapter.fragment.openPhotoDetail(position);
			break;
		default:
			break;
		}

	}

}
