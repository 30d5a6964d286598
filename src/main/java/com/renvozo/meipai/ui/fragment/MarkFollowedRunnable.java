/*
 * Marks a followed user in the recommended list on the UI thread, then redraws the list.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.bean.user.RemmendWeiboUser;

class MarkFollowedRunnable implements Runnable {

	final FollowCallback callback;

	MarkFollowedRunnable(FollowCallback inCallback) {
		this.callback = inCallback;
	}

	@Override
	public void run() {
		RemmendWeiboUser newRemmendUser = null;
		try {
			newRemmendUser = (RemmendWeiboUser) callback.adapter.fragment.remmendUsers.get(callback.position).clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// The updated copy is removed and appended, so the row moves to the end: with [A, B, C]
		// and position 0 the list becomes [B, C, A]. If cloning failed, the entry is updated in
		// place.
		if (newRemmendUser != null) {
			newRemmendUser.getUser().setFollowing(true);
			callback.adapter.fragment.remmendUsers.remove(callback.position);
			callback.adapter.fragment.remmendUsers.add(newRemmendUser);
		} else {
			callback.adapter.fragment.remmendUsers.get(callback.position).getUser().setFollowing(true);
		}
		callback.adapter.fragment.adapter.notifyDataSetChanged();
	}
}
