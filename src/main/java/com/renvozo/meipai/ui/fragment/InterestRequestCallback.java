/*
 * Forwards the outcome of the interest request to the fragment's handler as messages, so the UI
 * work runs in InterestHandler. A result list becomes code 1 with the list attached, and any
 * exception or error becomes code 2. Progress updates are ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.InterestCategoryBean;

import java.util.ArrayList;

class InterestRequestCallback extends ApiCallback<InterestCategoryBean> {
	InterestRequestCallback(InterestFragment fragment) {
		this.fragment = fragment;
	}
	
	final InterestFragment fragment;
	@Override
	public void onProgress(int amount, InterestCategoryBean b) {

	}

	@Override
	public void onSuccessList(int totalCount, ArrayList<InterestCategoryBean> dataList) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = dataList;
		fragment.handler.sendMessage(msg);
		
	}

	@Override
	public void onException(APIException e) {
		fragment.handler.sendEmptyMessage(2);
	}

	@Override
	public void onError(ErrorBean bean) {
		fragment.handler.sendEmptyMessage(2);
	}
	

}
