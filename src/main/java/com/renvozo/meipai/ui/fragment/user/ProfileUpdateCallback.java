/*
 * Chains a second request after a first one. When the first request reports progress, onProgress
 * calls uploadAvatar with the stored updateName, updateValue and false. Exceptions and errors post
 * what=5 with their text, which AvatarEditHandler shows as a toast before dismissing
 * progressDialog.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

/**
 * Avatar order submitted before an upload. On progress it uploads the compressed (updateName) and
 * cropped (updateValue) pictures, without a second progress dialog.
 */
class ProfileUpdateCallback extends ApiCallback<CommonBean> {

	final String updateName;
	final String updateValue;
	final AvatarPickerDialog fragment;

	ProfileUpdateCallback(AvatarPickerDialog fragment, String message, FragmentManager fm, String updateName, String updateValue) {
		super(message, fm);
		this.fragment = fragment;
		this.updateName = updateName;
		this.updateValue = updateValue;
	}

	@Override
	public void onProgress(int current, CommonBean t) {
		// Both values were fixed at construction, so the upload uses what was chosen when the
		// first request started, even if the dialog changed since.
		fragment.uploadAvatar(updateName, updateValue, false);
	}

	@Override
	public void onSuccessList(int current, ArrayList<CommonBean> resultList) {
	}

	@Override
	public void onException(APIException e) {
		Message msg = new Message();
		msg.obj = e.getErrorType();
		msg.what = 5;
		fragment.handler.sendMessage(msg);
	}

	@Override
	public void onError(ErrorBean errorBean) {
		Message msg = new Message();
		msg.obj = errorBean.getError();
		msg.what = 5;
		fragment.handler.sendMessage(msg);
	}
}
