/*
 * Writes the picture to a new JPEG in the storage directory, named by the current millisecond
 * time, then adds EXIF data and registers the file with the gallery.
 */
package com.renvozo.camera;

import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.camera.util.ExifUtils;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.util.StorageUtil;

import java.util.Date;

class CompressRunnable implements Runnable {
	final CompressTask task;

	CompressRunnable(CompressTask atask) {
		task = atask;
	}

	@Override
	public void run() {
		String imgPath = StorageUtil.getStorageDir() + "/"
				+ new Date().getTime() + ".jpg";
		boolean result = CameraLauncher.isResourceAvailable(imgPath,
				true);

		// The EXIF and gallery steps run only when CameraLauncher.isResourceAvailable returns true
		// for the new path.
		if (result) {
			// 加入EXIF data
			ExifUtils.writeExif(imgPath);
			// 加入gallary中
			StorageUtil.insertImageToGallery(imgPath,
					MeiPaiApplication.getInstance());
		}
	}

}
