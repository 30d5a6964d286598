/*
 * Relays the outcome of a user report to the fragment's handler. A progress bean whose result flag
 * is true posts a report-success message, while an exception or an error posts an error message
 * carrying the error type or the error text, which the handler shows as a toast. List results are
 * ignored.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

class ReportCallback extends ApiCallback<CommonBean>{

	final UserInfoFragment fragment;
	
	ReportCallback(UserInfoFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onProgress(int percent, CommonBean bean) {
		// A null bean or a false result posts nothing, so no toast appears in that case.
		if (bean != null && bean.isResult()) {
			fragment.handler.sendEmptyMessage(UserInfoFragment.MSG_REPORT_SUCCESS);
		}
	}

	@Override
	public void onSuccessList(int percent, ArrayList<CommonBean> beans) {
		
	}

	@Override
	public void onException(APIException e) {
		Message message = new Message();
		// The handler turns this payload into toast text by string concatenation, so any object
		// type works here.
		message.obj = e.getErrorType();
		message.what = UserInfoFragment.MSG_ERROR;
		fragment.handler.sendMessage(message);
	}

	@Override
	public void onError(ErrorBean error) {
		Message message = new Message();
		message.obj = error.getError();
		message.what = UserInfoFragment.MSG_ERROR;
		fragment.handler.sendMessage(message);
	}


}
