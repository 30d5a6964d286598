/*
 * Receives the outcome of the push unregister request sent during logout and only writes it to the
 * debug log. It shows no UI and changes no state, so logout goes ahead whatever the server
 * answers.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class UnregisterPushCallback extends ApiCallback<CommonBean> {

	final SettingsFragment settingsFragment;

	UnregisterPushCallback(SettingsFragment fragment) {
		settingsFragment = fragment;
	}

	@Override
	public void onProgress(int current, CommonBean commonBean) {
		// Logged as success; the response object itself is not read.
		Debug.debug(SettingsFragment.TAG, SettingsFragment.TAG + "-unregister push success!");
	}

	@Override
	public void onSuccessList(int current, ArrayList<CommonBean> result) {

	}

	@Override
	public void onException(APIException ex) {
		Debug.error(SettingsFragment.TAG, SettingsFragment.TAG + ex.getErrorType());
	}

	@Override
	public void onError(ErrorBean errorBean) {
		Debug.error(SettingsFragment.TAG, SettingsFragment.TAG + errorBean.getError());
	}

}
