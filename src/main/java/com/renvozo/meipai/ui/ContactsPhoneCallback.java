/*
 * Turns the phone lookup result into handler messages for the contacts screen: code 1 for a found
 * phone, an exception or most API errors, and code 2 for the not-bound error.
 */
package com.renvozo.meipai.ui;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.bean.user.PhoneBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class ContactsPhoneCallback extends ApiCallback<PhoneBean>{
	final AddContanctsFriendsActivity activity;
	ContactsPhoneCallback(AddContanctsFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int id, PhoneBean reslut) {
		// Only a result that carries a phone number sends code 1; a null bean or null number sends
		// nothing.
		if(reslut!=null &&reslut.getPhone()!=null){
			activity.handler.sendEmptyMessage(1);
		}
		
	}

	@Override
	public void onSuccessList(int id, ArrayList<PhoneBean> results) {
		
	}

	@Override
	public void onException(APIException exception) {
		Debug.error(AddContanctsFriendsActivity.TAG, AddContanctsFriendsActivity.TAG + exception.getErrorType());
		// Exceptions close the progress dialog and toast the error type before code 1 is sent.
		activity.dismissProgress();
		activity.toastOnUIThread(exception.getErrorType());
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(ErrorBean error) {
		Debug.error(AddContanctsFriendsActivity.TAG, AddContanctsFriendsActivity.TAG + error.getError());
		// Only this error code dismisses the progress dialog here; every other error sends code 1
		// without dismissing it.
		if (error.getError_code() == ErrorMessages.phoneNotBoundAltCode) {
			activity.dismissProgress();
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.handler.sendEmptyMessage(1);
		}
	}
	
}
