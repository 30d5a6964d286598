/*
 * Reads the cached profile off the main thread: it looks up the fragment's user in the local
 * database and, when a row exists, posts the user and then its avatar list, if any, to the
 * fragment's handler, which handles them in that order. A missing row is only logged, leaving the
 * view to the network results.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.util.debug.Debug;

class UserInfoLoadThread extends Thread{
	
	final UserInfoFragment fragment;
	
	UserInfoLoadThread(UserInfoFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	 public void run() {
		super.run();
		/**
		 * 先从本地提取
		 */
		UserBean queryByUid = UserDbHelper.getInstance().queryByUid(fragment.userId);
		if (queryByUid != null) {
			Message message = new Message();
			message.obj = queryByUid;
			message.what = UserInfoFragment.MSG_USER;
			fragment.handler.sendMessage(message);
			// Avatars go as a separate message so they take the same handler path as avatar lists
			// from the network.
			if (queryByUid.getAvatars() != null) {
				Message avatarsMsg = new Message();
				avatarsMsg.obj = queryByUid.getAvatars();
				avatarsMsg.what = UserInfoFragment.MSG_AVATARS;
				fragment.handler.sendMessage(avatarsMsg);
			}
		} else {
			Debug.warn(UserInfoFragment.TAG, "get location user is null!");
		}
	}

}
