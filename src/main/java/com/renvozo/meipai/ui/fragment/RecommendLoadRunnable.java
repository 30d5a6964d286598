/*
 * Forwards the stored list with argument 1 even when it is null or empty, so the fragment receives
 * a result either way.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.RemmendWeiboUser;
import com.renvozo.meipai.db.RemmendWeiboUserDao;

import java.util.ArrayList;

/**
 * Loads the locally stored recommended users and hands them to the fragment.
 */
class RecommendLoadRunnable implements Runnable {

	final AddWeiboFriendsFragment fragment;

	RecommendLoadRunnable(AddWeiboFriendsFragment inFragment) {
		this.fragment = inFragment;
	}

	@Override
	public void run() {
		ArrayList<RemmendWeiboUser> temp = RemmendWeiboUserDao.getInstance().getAll();
		// The no-network toast appears only for an empty store while an activity is attached; a
		// null result counts as empty.
		if ((temp == null || temp.size() <= 0) && fragment.getMPActivity() != null) {
			fragment.showToastResSafely(R.string.error_no_net);
		}
		fragment.sendFriendsMessage(temp, 1);
	}
}
