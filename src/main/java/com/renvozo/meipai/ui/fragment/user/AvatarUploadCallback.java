/*
 * Second step of an avatar removal when uploadFirst is set. Once reorderAvatars reports progress,
 * onProgress calls deleteAvatar with false; the direct path in AvatarPickerListener passes true.
 * Failures post what=5 with the error text, which AvatarEditHandler shows as a toast before
 * dismissing progressDialog.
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
 * Continues the avatar flow started by AvatarPickerListener, which goes on to deleteAvatar after
 * the order is submitted.
 */
class AvatarUploadCallback extends ApiCallback<CommonBean> {

	final AvatarPickerListener pickerListener;

	AvatarUploadCallback(AvatarPickerListener listener, String message, FragmentManager fm) {
		super(message, fm);
		this.pickerListener = listener;
	}

	@Override
	public void onProgress(int current, CommonBean t) {
		// avatarId and avatarPosition are read from the dialog when the response arrives, not when
		// the request was sent, so any change made in between applies.
		pickerListener.fragment.deleteAvatar(pickerListener.fragment.avatarId, pickerListener.fragment.avatarPosition, false);
	}

	@Override
	public void onSuccessList(int current, ArrayList<CommonBean> resultList) {
	}

	@Override
	public void onException(APIException e) {
		Message msg = new Message();
		msg.obj = e.getErrorType();
		msg.what = 5;
		pickerListener.fragment.handler.sendMessage(msg);
	}

	@Override
	public void onError(ErrorBean errorBean) {
		Message msg = new Message();
		msg.obj = errorBean.getError();
		msg.what = 5;
		pickerListener.fragment.handler.sendMessage(msg);
	}
}
