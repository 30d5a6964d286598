/*
 * Compares the server's version with the installed one. A non-empty version is stored in
 * MainActivity.versionBean. If it is newer, the notice flag is set, and when
 * isCountDifferentByHundred agrees, the update dialog is requested through handler code 2.
 * Exceptions and API errors are only logged.
 */
package com.renvozo.meipai.ui;

import android.os.Message;
import android.text.TextUtils;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.VersionBean;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class VersionCheckCallback extends ApiCallback<VersionBean>{
	final MainActivity activity;
	VersionCheckCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int id, VersionBean result) {
		if(result!=null && !TextUtils.isEmpty(result.getVersion())){
			MainActivity.versionBean = result;
			// A version that is not a whole number stays 0 after the parse error is logged.
			int versionCode = 0;
			try{
				versionCode = Integer.parseInt(result.getVersion());
			}
			catch (NumberFormatException exception) {
				Debug.logThrowable(exception);
			}
			int currentVersionCode = AppUtils.getVersionCode();
			// For example, server "250" against installed 120 sets the flag, and the dialog also
			// depends on the hundred check.
			if (versionCode > currentVersionCode) {
				if (activity.isCountDifferentByHundred(versionCode, currentVersionCode)) {
					Message message = new Message();
					message.what = 2;
					message.obj = result;
					activity.handler.sendMessage(message);
				}
				MainActivity.setFlagFromNotice(true);
			}
		
		}
	}

	@Override
	public void onSuccessList(int id, ArrayList<VersionBean> results) {
		
	}

	@Override
	public void onException(APIException exception) {
		Debug.error(MainActivity.TAG, "checkUpdate exception:" + exception.getErrorType());
	}

	@Override
	public void onError(ErrorBean error) {
		Debug.error(MainActivity.TAG, "checkUpdate onAPIError:" + error.getError());
	}

	
}
