/*
 * Dispatches a row tap by the id of the clicked view, using the position captured when the row was
 * bound; views with any other id are ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class RowClickListener implements View.OnClickListener {

	final RecommendUserAdapter adapter;
	private int position;

	protected RowClickListener(RecommendUserAdapter inAdapter, int position) {
		this.adapter = inAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_weibo_friends_row_avatar:
			adapter.fragment.openUserHomepage(position);
			break;
		case R.id.btn_add_weibo_friends_row_follow:
			adapter.followUser(position);
			break;
		default:
			break;
		}
	}
}
