/*
 * Receives the outcome of the share request sent by CommentFragment2.submitComment and reports it
 * to the fragment. Each handler clears submitting so another send is possible. A true result
 * toasts and closes the activity, an exception toasts its type, and a server error toasts its text
 * and is forwarded as message 1 so CommentHandler2 can start binding.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.R;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class CommentRequestCallback extends ApiCallback<CommonBean> {
	final CommentFragment2 fragment;

	CommentRequestCallback(CommentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int progress, CommonBean result) {
		fragment.submitting = false;
		// Only a non-null result whose flag is true counts as success; otherwise nothing beyond
		// clearing the flag happens.
		if (result != null && result.isResult()) {
			if (fragment.getBaseActivity() != null && fragment.isAdded() && !fragment.isDetached()) {
				fragment.showToastResSafely(R.string.share_2_external_platform_success);
			}
			fragment.finishActivity();
		}
	}

	@Override
	public void onSuccessList(int count, ArrayList<CommonBean> resultSet) {
	}

	@Override
	public void onException(APIException e) {
		fragment.submitting = false;
		Debug.error(CommentFragment2.TAG, CommentFragment2.TAG + "-->" + e.getErrorType());
		if (fragment.getBaseActivity() != null && fragment.isAdded() && !fragment.isDetached()) {
			fragment.showToastSafely(e.getErrorType());
			if(fragment.emotionVisible){
				fragment.hideKeyboard();
			}
		}
	}

	@Override
	public void onError(ErrorBean result) {
		fragment.submitting = false;
		Debug.warn(result.getError());
		// The toast needs an attached fragment, but the message is sent regardless.
		if (fragment.getBaseActivity() != null && fragment.isAdded() && !fragment.isDetached()) {
				fragment.showToastSafely(result.getError());
		}
		Message msg = new Message();
		msg.what = 1;
		Bundle errorBundle = new Bundle();
		errorBundle.putSerializable("KEY_BUNDLE_ERROR_BEAN", result);
		msg.setData(errorBundle);
		fragment.handler.sendMessage(msg);
	}

}
