/*
 * Drives retries for the upload pipeline on the handler's thread. Stage callbacks post their task
 * with a stage code, and the handler reruns that stage. Once the task's retry count reaches three,
 * it calls sendFailed instead. A success message becomes a broadcast plus a toast.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.R;
import com.renvozo.util.debug.Debug;

/**
 * Maps each failed stage back to the call that restarts it. MSG_WHAT_SUCCESS broadcasts the release
 * result.
 */
class UploadServiceHandler extends Handler {

	final UploadPhotoService service;

	UploadServiceHandler(UploadPhotoService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UploadPhotoService.MSG_WHAT_SUCCESS:
			Intent releaseSuccessIntent = null;

			// arg1 of 1 or more selects the nearby action, anything else the friend-trends action;
			// arg2 of 1 or more likewise sets the share extra to true.
			if (msg.arg1 >= 1) {
				releaseSuccessIntent = new Intent(UploadPhotoService.ACTION_RELEASE_SUCCESS_IN_NEARBY);
			} else {
				releaseSuccessIntent = new Intent(UploadPhotoService.ACTION_RELEASE_SUCCESS_SHOW_IN_FRIENDTRENDS);
			}

			releaseSuccessIntent.putExtra("EXTRA_SHARE_PENGYOUQUAN", msg.arg2 >= 1 ? true : false);

			Debug.logInfo(UploadPhotoService.TAG, "release success action=" + releaseSuccessIntent.getAction());

			service.sendBroadcast(releaseSuccessIntent);

			service.showToast(service.getString(R.string.release_success));

			break;
		case UploadPhotoService.MSG_WHAT_FAILED:
			UploadTask us = (UploadTask) msg.obj;

			Debug.logWarning(UploadPhotoService.TAG, "release failed " + us);

			// retryTimes is one counter per task shared by every stage, so failures add up across
			// stages. Starting at 0, a token failure makes it 1 and retries, and an audio failure
			// makes it 2 and retries. A third failure anywhere makes it 3 and ends in sendFailed,
			// so a task gets at most two retries in total. A null obj is dropped with only the log
			// line.
			if (us != null) {
				us.retryTimes++;
				if (us.retryTimes < 3) {
					// A general failure goes back to prepareAndUpload; each stage code below calls
					// its own stage method instead.
					service.prepareAndUpload(us);
				} else {
					service.sendFailed(us);
				}
			}
			break;

		case 3:
			us = (UploadTask) msg.obj;

			Debug.logWarning(UploadPhotoService.TAG, "getToken failed " + us);

			if (us != null) {
				us.retryTimes++;

				if (us.retryTimes < 3) {
					service.fetchUploadToken(us);
				} else {
					service.sendFailed(us);
				}
			}

			break;
		case 4:
			us = (UploadTask) msg.obj;

			Debug.logWarning(UploadPhotoService.TAG, "uploadAudio failed " + us);

			if (us != null) {
				us.retryTimes++;

				if (us.retryTimes < 3) {
					service.uploadVoice(us);
				} else {
					service.sendFailed(us);
				}
			}
			break;

		case 5:
			us = (UploadTask) msg.obj;

			Debug.logWarning(UploadPhotoService.TAG, "meituUpload failed " + us);

			if (us != null) {
				us.retryTimes++;

				if (us.retryTimes < 3) {
					service.uploadPhotoFile(us);
				} else {
					service.sendFailed(us);
				}
			}
			break;
		case 6:

			us = (UploadTask) msg.obj;

			Debug.logWarning(UploadPhotoService.TAG, "qboxUpload failed " + us);

			if (us != null) {
				us.retryTimes++;

				if (us.retryTimes < 3) {
					service.uploadPhotoWithToken(us);
				} else {
					service.sendFailed(us);
				}
			}
			break;
		case 7:
			us = (UploadTask) msg.obj;

			Debug.logWarning(UploadPhotoService.TAG, "uploadPhoto failed " + us);

			if (us != null) {
				us.retryTimes++;

				if (us.retryTimes < 3) {
					service.createPhoto(us);
				} else {
					service.sendFailed(us);
				}
			}
			break;
		}

	}

}
