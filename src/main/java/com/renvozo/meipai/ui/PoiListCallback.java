/*
 * Turns the place search API result into handler messages for the choose-place screen: a non-null
 * list goes out as code 1 with the list in obj, while exceptions and API errors both go out as
 * code 3 with their error text. The progress dialog and fragment manager are handed to the base
 * callback.
 */
package com.renvozo.meipai.ui;

import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.nearby.POIBean;

import java.util.ArrayList;

class PoiListCallback extends ApiCallback<POIBean>{
	final ChoosePOIActivity activity;
	PoiListCallback(ChoosePOIActivity activity,DialogFragment progressDialog,FragmentManager fragmentManager) {
		super(progressDialog, fragmentManager);
		this.activity = activity;
	}

	@Override
	public void onProgress(int id, POIBean result) {
	}

	@Override
	public void onSuccessList(int id, ArrayList<POIBean> results) {
		// A null list sends nothing.
		if (results != null) {
			Message message = new Message();
			message.obj = results;
			message.what = 1;
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public void onException(APIException exception) {
		Message message = new Message();
		message.obj = exception.getErrorType();
		message.what = 3;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onError(ErrorBean error) {
		Message message = new Message();
		message.obj = error.getError();
		message.what = 3;
		activity.handler.sendMessage(message);
	}
}
