/*
 * Handles the reply to the upload-token request for one task. A token is stored on the service as
 * well as on the task, and then uploadPhotoWithToken runs. Failures post message 3 so that the
 * token fetch is retried.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.photobean.PhotoUploadToken;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class UploadTokenCallback extends ApiCallback<PhotoUploadToken> {

	final UploadPhotoService service;

	final UploadTask task;

	UploadTokenCallback(UploadPhotoService service, UploadTask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public void onSuccessList(int code, ArrayList<PhotoUploadToken> list) {
	}

	@Override
	public void onProgress(int code, PhotoUploadToken data) {

		Debug.logInfo(UploadPhotoService.TAG, "getUploadToken success");

		service.photoUploadToken = data;

		task.uploadToken = data;
		service.uploadPhotoWithToken(task);
	}

	@Override
	public void onException(APIException e) {
		Message msg = new Message();
		msg.obj = task;
		msg.what = 3;
		service.handler.sendMessage(msg);
	}

	@Override
	public void onError(ErrorBean error) {
		// An error whose code equals remoteServiceErrorCode is not retried; the task switches to
		// uploadPhotoFile instead, the path whose failures use code 5. Any other code retries the
		// token through message 3.
		if (error.getError_code() != ErrorMessages.remoteServiceErrorCode) {
			Message msg = new Message();
			msg.obj = task;
			msg.what = 3;
			service.handler.sendMessage(msg);
		} else {
			service.uploadPhotoFile(task);
		}
	}
}
