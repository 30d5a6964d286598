/*
 * Handles the fetched friends' trends list. A non-empty result replaces every stored unread trend
 * in the database and is then passed to the fragment's handler as message 1 for display. Errors
 * become toasts.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.UnreadFriendsTrendsDao;

import java.util.ArrayList;

/**
 * 拉取好友动态的callback，结果存为未读动态
 *
 */
class FriendsPhotoListCallback extends ApiCallback<PhotoBean> {

	final FriendsFragment fragment;

	FriendsPhotoListCallback(FriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onException(APIException e) {
		fragment.showToastSafely(e.getErrorType());
	}

	@Override
	public void onError(ErrorBean error) {
		fragment.showToastSafely(error.getError());
	}

	@Override
	public void onProgress(int progress, PhotoBean item) {
	}

	@Override
	public void onSuccessList(int totalNum, ArrayList<PhotoBean> objectList) {
		// A null or empty list leaves the stored unread trends and the screen untouched.
		if (objectList != null && objectList.size() > 0) {

			// Deleting before inserting makes the table hold exactly this result, not a merge with
			// older rows.
			UnreadFriendsTrendsDao.getInstance().deleteAll();
			UnreadFriendsTrendsDao.getInstance().insertUnreadFriendsTrends(objectList);

			Bundle data = new Bundle();
			data.putSerializable("KEY_BUNDLE_TRENDS_PHOTO", objectList);
			Message msg = new Message();
			msg.setData(data);
			msg.what = 1;
			fragment.handler.sendMessage(msg);
		}
	}
}
