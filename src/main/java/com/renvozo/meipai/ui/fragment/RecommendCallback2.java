/*
 * Handles the recommended-users request for AddWeiboFriendsFragment. Every outcome ends by sending
 * message 3 to the fragment's handler. Exceptions and errors also send message 2 and show a toast.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.bean.user.RemmendWeiboUser;

import java.util.ArrayList;

class RecommendCallback2 extends ApiCallback<RemmendWeiboUser> {

	final AddWeiboFriendsFragment fragment;

	RecommendCallback2(AddWeiboFriendsFragment inFragment) {
		this.fragment = inFragment;
	}

	@Override
	public void onProgress(int requestCode, RemmendWeiboUser data) {
	}

	@Override
	public void onSuccessList(int requestCode, ArrayList<RemmendWeiboUser> data) {
		// A non-empty list is always passed on with argument 1, but it is saved only while the
		// fragment is added and visible; a null or empty list sends message 2 instead.
		if (data != null && data.size() > 0) {
			if (fragment.isAdded() && fragment.isVisible()) {
				fragment.saveFriends(data);
			}
			fragment.sendFriendsMessage(data, 1);
		} else {
			fragment.handler.sendEmptyMessage(2);
		}
		fragment.handler.sendEmptyMessage(3);
	}

	@Override
	public void onException(APIException exception) {
		fragment.showToastSafely(exception.getErrorType());
		fragment.handler.sendEmptyMessage(3);
		fragment.handler.sendEmptyMessage(2);
	}

	@Override
	public void onError(ErrorBean error) {
		if (error != null) {
			fragment.showToastSafely(error.getError());
			// The not-bound error code additionally sends message 4 before the shared messages 3
			// and 2.
			if (error.getError_code() == ErrorMessages.weiboNotBoundCode) {
				fragment.handler.sendEmptyMessage(4);
			}
		}
		fragment.handler.sendEmptyMessage(3);
		fragment.handler.sendEmptyMessage(2);
	}
}
