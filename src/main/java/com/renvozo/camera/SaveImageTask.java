/*
 * Progress task that saves the edited picture for the beauty activity and prepares a temp copy for
 * sharing. It makes sure the picture directory exists, deletes the previous temp file and saves a
 * gallery copy, then picks a quality from settings, writes the temp file and posts message 7 on
 * success or 8 on failure to the activity's handler.
 */
package com.renvozo.camera;

import android.content.Context;

import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.ExifUtils;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.ui.fragment.setttings.SetState;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.meipai.view.BaseProgressTask;
import com.renvozo.util.net.NetworkUtils;

import java.io.File;
import java.util.Date;

class SaveImageTask extends BaseProgressTask {
	final PictureBeautyActivity activity;

	SaveImageTask(PictureBeautyActivity act, Context context,
			boolean cancelable, String processMessage) {
		super(context, cancelable, processMessage);
		activity = act;
	}

	@Override
	public void doWork() {
		File f = new File(PictureBeautyActivity.picDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		// The old temp file goes before tempFilePath is replaced below.
		activity.deleteTempFile();
		// 保存的图片存入
		String existsPicPath = StorageUtil.getStorageDir() + "/"
				+ new Date().getTime() + ".jpg";

		// Camera pictures are always saved; album pictures only when isValidEffect returns true.
		if (!activity.fromAlbum) {
			activity.doSaveBitmap(existsPicPath);
		} else {
			if (activity.isValidEffect()) {
				activity.doSaveBitmap(existsPicPath);
			}
		}
		SetState setState = SetState.getInstance();
		int qulity;
		// With wifi optimization on and wifi available the HD quality is used; otherwise the
		// quality the user chose in settings.
		if (setState.isWifiOptimize()
				&& NetworkUtils.isWifiAvailable(MeiPaiApplication
						.getInstance())) {
			qulity = SetState.HD_QUALITY;
		} else {
			qulity = setState.getPicQuality().getValue();
		}

		Debug.warn("PictureBeautyActivity_TAG", "quality=" + qulity);
		// A fresh temp path is made from the current time on every save.
		activity.tempFilePath = activity.createTempFilePath(new Date()
				.getTime());

		// The result decides which message the handler gets.
		boolean success = CameraLauncher.isResourceAvailable(activity.tempFilePath, qulity);
		Debug.warn("PictureBeautyActivity_TAG", "quality=" + qulity
				+ " save2Share result=" + success);
		if (success) {

			// 暂存在的图片加入原数据
			ExifUtils.writeExif(activity.tempFilePath);
			// Message 7 makes PictureHandler call shareImage, after EXIF has been written to the
			// temp file.
			activity.handler.sendEmptyMessage(7);
		} else {
			// 图片保存失败
			activity.handler.sendEmptyMessage(8);
		}
	}

}
