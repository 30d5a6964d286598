/*
 * Handles the reply to savePrivacy: success is ignored, and any failure is posted to the
 * fragment's handler as MSG_ERROR with its text.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;

import java.util.ArrayList;

final class PrivacyUpdateCallback extends
		ApiCallback<CommonBean> {
	final PrivacySettingsFragment fragment;

	PrivacyUpdateCallback(PrivacySettingsFragment f) {
		fragment = f;
	}

	@Override
	public void onProgress(int process, CommonBean responseObject) {
	}

	@Override
	public void onSuccessList(int process, ArrayList<CommonBean> responseObject) {
	}

	@Override
	public void onException(APIException exception) {
		Message msg = new Message();
		// The exception's error type is what the dialog shows.
		msg.obj = exception.getErrorType();
		msg.what = PrivacySettingsFragment.MSG_ERROR;
		fragment.handler.sendMessage(msg);
		return;
	}

	@Override
	public void onError(ErrorBean error) {
		// When the server reports that Weibo is not bound, only SetState is switched to
		// "unavailabled"; the fragment's privacy keeps its value, and the error is still shown.
		if (error.getError_code() == ErrorMessages.weiboNotBoundCode) {
			fragment.settingsStore.setWeiboVisibility("unavailabled");
		}
		Message msg = new Message();
		msg.obj = error.getError();
		msg.what = PrivacySettingsFragment.MSG_ERROR;
		fragment.handler.sendMessage(msg);
	}
}
