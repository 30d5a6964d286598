/*
 * Reads the stored unread friend trends. When any exist, it sends them to the fragment's handler
 * as message 1 under KEY_BUNDLE_TRENDS_PHOTO, the same key FriendsPhotoListCallback uses.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.UnreadFriendsTrendsDao;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class LoadUnreadPhotosTask implements Runnable {

	final FriendsFragment fragment;

	LoadUnreadPhotosTask(FriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ArrayList<PhotoBean> gallery = UnreadFriendsTrendsDao.getInstance().getAll();
		if (gallery != null && gallery.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("KEY_BUNDLE_TRENDS_PHOTO", gallery);
			Message msg = new Message();
			msg.what = 1;
			msg.setData(bundle);
			fragment.handler.sendMessage(msg);
		} else {
			Debug.warn(FriendsFragment.TAG, "get location unread_list is null!");
		}

		// Message 2 is sent in both cases, after message 1 when there was data.
		fragment.handler.sendEmptyMessage(2);
	}

}
