/*
 * Receives the reply to a follow request for one recommended row, whose position is captured when
 * the request is made. A reply reporting that the user is now followed schedules
 * MarkFollowedRunnable on the UI thread, and failures show the error as a toast.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.UserBean;

import java.util.ArrayList;

class FollowCallback extends ApiCallback<UserBean> {

	final RecommendUserAdapter adapter;
	final int position;

	FollowCallback(RecommendUserAdapter inAdapter, FragmentManager manager, int inPosition) {
		super(manager);

		this.adapter = inAdapter;
		this.position = inPosition;
	}

	@Override
	public void onProgress(int requestCode, UserBean data) {
		// A null reply, or one whose user is not following, leaves the row unchanged.
		if (data != null && data.isFollowing()) {
			if (adapter.fragment.getMPActivity() != null) {
				adapter.fragment.getMPActivity().runOnUiThread(new MarkFollowedRunnable(this));
			}
		}
	}

	@Override
	public void onSuccessList(int requestCode, ArrayList<UserBean> data) {
	}

	@Override
	public void onException(APIException exception) {
		adapter.fragment.showToastSafely(exception.getErrorType());
	}

	@Override
	public void onError(ErrorBean error) {
		adapter.fragment.showToastSafely(error.getError());
	}
}
