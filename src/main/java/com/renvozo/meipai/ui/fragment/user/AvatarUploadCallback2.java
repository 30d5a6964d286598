/*
 * Relays the outcome of an API call made for AvatarPickerDialog to that dialog's handler as
 * messages. It sends what 2 when a progress item reports a true result, and what 5 carrying the
 * error type or error text on failure. List results are ignored.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

class AvatarUploadCallback2 extends ApiCallback<CommonBean> {

	final AvatarPickerDialog fragment;
	
	public AvatarUploadCallback2(AvatarPickerDialog fragment, String tag,
			FragmentManager fm) {
		super(tag, fm);
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int count, CommonBean data) {
		if (data.isResult()) {
			fragment.handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onSuccessList(int totalCount, ArrayList<CommonBean> result) {

	}

	@Override
	public void onException(APIException e) {
		// Both failure paths share code 5 and differ only in what obj holds.
		Message msg = new Message();
		msg.obj = e.getErrorType();
		msg.what = 5;
		fragment.handler.sendMessage(msg);
	}

	@Override
	public void onError(ErrorBean error) {
		Message msg = new Message();
		msg.obj = error.getError();
		msg.what = 5;
		fragment.handler.sendMessage(msg);
	}

}
