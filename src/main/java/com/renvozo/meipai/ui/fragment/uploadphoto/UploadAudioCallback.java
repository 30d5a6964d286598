/*
 * Handles the reply to the voice upload for one task. The returned AudioBean is stored on the task
 * before tryCreatePhoto is called. A failure of either kind posts message 4, so the service
 * handler calls uploadVoice again until the task's shared retry count runs out.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.AudioBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

class UploadAudioCallback extends ApiCallback<AudioBean> {

	final UploadPhotoService service;

	final UploadTask task;

	UploadAudioCallback(UploadPhotoService service, UploadTask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public void onSuccessList(int code, ArrayList<AudioBean> list) {
	}

	@Override
	public void onProgress(int code, AudioBean data) {
		task.audio = data;
		service.tryCreatePhoto(task);
	}

	@Override
	public void onException(APIException e) {
		Message msg = new Message();
		msg.obj = task;
		msg.what = 4;
		service.handler.sendMessage(msg);
	}

	@Override
	public void onError(ErrorBean error) {
		Message msg = new Message();
		msg.obj = task;
		msg.what = 4;
		service.handler.sendMessage(msg);
	}
}
