/*
 * Handles the server's reply to an avatar removal for AvatarPickerDialog and reports back only
 * through the dialog's handler. A true result removes the entry at position from avatars and posts
 * what=1. A false result, an exception or an error posts what=3; for the last two the error text
 * goes in obj.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

class AvatarDeleteCallback extends ApiCallback<CommonBean> {

	final AvatarPickerDialog fragment;
	final int position;

	AvatarDeleteCallback(AvatarPickerDialog fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onProgress(int current, CommonBean resp) {
		if (resp.isResult()) {
			// The bounds check skips both the removal and the what=1 message once the list has
			// shrunk. For example, position 3 on a list of size 3 does nothing.
			if (fragment.avatars != null && position < fragment.avatars.size()) {
				fragment.avatars.remove(position);
				fragment.handler.sendEmptyMessage(1);
			}
		} else
			fragment.handler.sendEmptyMessage(3);
	}

	@Override
	public void onSuccessList(int current, ArrayList<CommonBean> resultList) {
	}

	@Override
	public void onException(APIException e) {
		Message msg = new Message();
		msg.obj = e.getErrorType();
		msg.what = 3;
		fragment.handler.sendMessage(msg);
	}

	@Override
	public void onError(ErrorBean errorBean) {
		Message msg = new Message();
		msg.obj = errorBean.getError();
		msg.what = 3;
		fragment.handler.sendMessage(msg);
	}
}
