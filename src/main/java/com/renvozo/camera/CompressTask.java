/*
 * Progress task that loads the picture into the beauty activity, either from the album path or
 * from the camera capture. For a captured picture, when the save-original setting is on, a
 * separate thread running CompressRunnable stores the original without holding up this task.
 */
package com.renvozo.camera;

import android.content.Context;

import com.renvozo.camera.util.Debug;
import com.renvozo.meipai.ui.fragment.setttings.SetState;
import com.renvozo.meipai.view.BaseProgressTask;

class CompressTask extends BaseProgressTask {

	final PictureBeautyActivity activity;

	CompressTask(PictureBeautyActivity act, Context context,
			boolean cancelable) {
		super(context, cancelable);
		activity = act;
	}

	@Override
	public void doWork() {
		try {
			if (activity.fromAlbum) {
				activity.loadPictureFromPath();
			} else {
				activity.loadCapturedPicture();
				SetState setstate = SetState.getInstance();
				// The extra thread starts only after loadCapturedPicture has returned.
				if (setstate.isSaveOriPic()) {
					// 开启一条线程来保存高清图片
					Thread imgSaveThread = new Thread(new CompressRunnable(
							this));
					imgSaveThread.start();
				}
			}
		} catch (Exception e) {
			// Any failure while loading is only logged.
			Debug.debug("PictureBeautyActivity_TAG",
					"Exception while compressing image.", e);
		}
	}

}
