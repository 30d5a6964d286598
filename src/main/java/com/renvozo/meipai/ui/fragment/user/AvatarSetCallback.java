/*
 * Receives the avatar list from the server for the picker dialog. onSuccessList posts the list to
 * the dialog's handler as what=4, then stores it in UserDbHelper under userId. Exceptions and
 * errors post what=5 with the error text. Single-item progress is ignored.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

class AvatarSetCallback extends ApiCallback<AvatarBean> {

	final AvatarPickerDialog fragment;
	final long userId;

	AvatarSetCallback(AvatarPickerDialog fragment, long userId) {
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	public void onProgress(int current, AvatarBean resp) {
	}

	@Override
	public void onSuccessList(int current, ArrayList<AvatarBean> resultList) {

		// send list to handler
		Message msg = new Message();
		msg.obj = resultList;
		msg.what = 4;
		fragment.handler.sendMessage(msg);

		// The message is posted before this write, so the dialog can already be showing the same
		// list object while the database update runs.
		UserDbHelper.getInstance().updateAvatars(userId, resultList);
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
