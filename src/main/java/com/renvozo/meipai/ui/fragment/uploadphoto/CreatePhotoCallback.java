/*
 * Handles the reply to the create-photo call for one upload task. A single PhotoBean in onProgress
 * counts as success and goes to the service's sendSuccess. Exceptions and error replies both post
 * message 7 to the service handler, which retries createPhoto or gives up.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class CreatePhotoCallback extends ApiCallback<PhotoBean> {

	final UploadPhotoService service;

	final UploadTask task;

	CreatePhotoCallback(UploadPhotoService service, UploadTask task) {
		this.service = service;
		this.task = task;
	}

	/**
	 * List replies are ignored.
	 */
	@Override
	public void onSuccessList(int code, ArrayList<PhotoBean> list) {
	}

	@Override
	public void onProgress(int code, PhotoBean data) {

		Debug.logInfo(UploadPhotoService.TAG, "createPhoto success");

		service.sendSuccess(data, task);
	}

	@Override
	public void onException(APIException e) {
		Message msg = new Message();
		msg.obj = task;
		msg.what = 7;
		service.handler.sendMessage(msg);
	}

	@Override
	public void onError(ErrorBean error) {
		Message msg = new Message();
		msg.obj = task;
		msg.what = 7;
		service.handler.sendMessage(msg);
	}

}
