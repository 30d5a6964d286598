/*
 * Handles the reply to a delete-comment request for one list index. A true result arriving in
 * onProgress posts a RemoveCommentRunnable to the UI thread, which drops that index from the list.
 * Errors only show a toast.
 */
package com.renvozo.meipai.ui.fragment.message;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

class DeleteCommentCallback extends ApiCallback<CommonBean> {
	
	final MessageCommentFragment fragment;
	final int position;
	
	public DeleteCommentCallback(MessageCommentFragment frag, int pos) {
		fragment = frag;
		position = pos;
	}

	@Override
	public void onProgress(int progress, CommonBean result) {
		// A false result leaves the list unchanged and shows nothing.
		if (result.isResult()) {
			// runOnUiThread needs the activity, so a detached fragment skips the removal.
			if (fragment.getBaseActivity() == null)
				return;
			// UI操作都必须在activity.runOnUi方法中执行
			fragment.getBaseActivity().runOnUiThread(new RemoveCommentRunnable(this));
		}
	}

	@Override
	public void onSuccessList(int toWhat, ArrayList<CommonBean> result) {
	}

	@Override
	public void onException(APIException e) {
		fragment.showToastSafely(e.getErrorType());
	}

	@Override
	public void onError(ErrorBean err) {
		if (err != null)
			fragment.showToastSafely(err.getError());
	}
}
