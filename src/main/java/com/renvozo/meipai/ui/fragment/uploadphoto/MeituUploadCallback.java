/*
 * Handles the reply to the photo-file upload for one task. On success it stores the returned
 * original picture URL on the task and asks the service to try creating the photo. On an exception
 * or an error reply it posts message 5, and the service handler then retries uploadPhotoFile.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class MeituUploadCallback extends ApiCallback<PhotoBean> {
	final UploadPhotoService service;

	final UploadTask task;

	MeituUploadCallback(UploadPhotoService service, UploadTask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public void onSuccessList(int code, ArrayList<PhotoBean> list) {
	}

	@Override
	public void onProgress(int code, PhotoBean data) {

		Debug.logInfo(UploadPhotoService.TAG, "meituUpload success");

		task.originalPicUrl = data.getOriginal_pic();
		service.tryCreatePhoto(task);

	}

	@Override
	public void onException(APIException e) {
		Message msg = new Message();
		msg.obj = task;
		msg.what = 5;
		service.handler.sendMessage(msg);

	}

	@Override
	public void onError(ErrorBean error) {
		Message msg = new Message();
		msg.obj = task;
		msg.what = 5;
		service.handler.sendMessage(msg);
	}
}
