/*
 * Handles the reply to the token-based photo upload for one task. A success stores the original
 * picture URL on the task and calls tryCreatePhoto, the same step the other upload path reaches.
 * Any exception or error reply posts message 6, so the service handler repeats
 * uploadPhotoWithToken.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class QboxUploadCallback extends ApiCallback<PhotoBean> {

	final UploadPhotoService service;

	final UploadTask task;

	QboxUploadCallback(UploadPhotoService service, UploadTask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public void onSuccessList(int code, ArrayList<PhotoBean> list) {

	}

	@Override
	public void onProgress(int code, PhotoBean data) {

		Debug.logInfo(UploadPhotoService.TAG, "qboxUpload success");
		task.originalPicUrl = data.getOriginal_pic();
		service.tryCreatePhoto(task);

	}

	@Override
	public void onException(APIException e) {
		Message msg = new Message();
		msg.obj = task;
		msg.what = 6;
		service.handler.sendMessage(msg);
	}

	@Override
	public void onError(ErrorBean error) {
		Message msg = new Message();
		msg.obj = task;
		msg.what = 6;
		service.handler.sendMessage(msg);
	}
}
