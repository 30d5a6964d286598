/*
 * Handles the server's privacy settings: a reply is saved into the fragment's SetState and then
 * posted as MSG_LOAD for PrivacyHandler to show, while failures go straight to showToastSafely.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.PrivacyBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

final class PrivacyFetchCallback extends
		ApiCallback<PrivacyBean> {
	final PrivacySettingsFragment fragment;

	PrivacyFetchCallback(PrivacySettingsFragment f) {
		fragment = f;
	}

	@Override
	public void onProgress(int process, PrivacyBean responseObject) {
		// The store is written before posting, so it holds the server values even if the screen is
		// gone when the message is handled.
		fragment.settingsStore.applyPrivacy(responseObject);
		Debug.log(PrivacySettingsFragment.TAG, "from online mPrivacyBean="
				+ responseObject);
		Message msg = new Message();
		msg.obj = responseObject;
		msg.what = PrivacySettingsFragment.MSG_LOAD;
		fragment.handler.sendMessage(msg);
	}

	@Override
	public void onSuccessList(int process, ArrayList<PrivacyBean> responseObject) {
	}

	@Override
	public void onException(APIException exception) {
		fragment.showToastSafely(exception.getErrorType());
	}

	@Override
	public void onError(ErrorBean error) {
		fragment.showToastSafely(error.getError());
	}

}
