/*
 * Handles pushed reminders for the main screen: each result is saved through PushHelper and then
 * sent to the activity's handler as code 1. The bean goes in a Bundle under KEY_BUNDLE_REMINDBEAN,
 * the key MainMessageHandler reads back. Exceptions and API errors are only logged.
 */
package com.renvozo.meipai.ui;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.push.RemindBean;
import com.renvozo.meipai.push.PushHelper;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/** 消息推送 **/
class RemindCallback extends ApiCallback<RemindBean>{
	final MainActivity activity;
	RemindCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int id, RemindBean result) {
		// The reminder is saved before the message is queued, so it is stored by the time the
		// handler runs.
		PushHelper.saveRemind(activity.getApplicationContext(), result);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putSerializable("KEY_BUNDLE_REMINDBEAN", result);
		msg.what = 1;
		msg.setData(b);
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccessList(int id, ArrayList<RemindBean> results) {
		
	}

	@Override
	public void onException(APIException exception) {
		Debug.error(MainActivity.TAG, exception.getErrorType());
	}

	@Override
	public void onError(ErrorBean error) {
		Debug.log(MainActivity.TAG, MainActivity.TAG + "-error:" + error.getError());
	}
}
