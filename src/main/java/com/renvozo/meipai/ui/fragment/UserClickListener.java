/*
 * Opens the homepage of the user tapped in a list. The position indexes the user list given at
 * construction, and that user's id goes to UserHomepageActivity under the "ARG_UID" extra, started
 * from the adapter's fragment.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.meipai.view.OnItemClickListener;

import java.util.ArrayList;

class UserClickListener implements OnItemClickListener {
	final PhotoDetailAdapter owner;
	final ArrayList<UserBean> users;

	UserClickListener(PhotoDetailAdapter adapter,
			ArrayList<UserBean> userList) {
		this.owner = adapter;
		this.users = userList;
	}

	@Override
	public void onItemClick(int position) {
		long uid = this.users.get(position).getId();
		Intent intent = new Intent(MeiPaiApplication.getInstance()
				.getApplicationContext(), UserHomepageActivity.class);
		intent.putExtra("ARG_UID", uid);
		this.owner.fragment.startActivity(intent);
	}
}
