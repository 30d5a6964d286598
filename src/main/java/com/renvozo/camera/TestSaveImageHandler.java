/*
 * Handler that, on any message, shows the test activity's saved image in imgv_show, decoded with
 * 1200 by 1200 as the size arguments. The message's contents are not read.
 */
package com.renvozo.camera;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.renvozo.camera.util.BitmapUtils;
import com.renvozo.camera.util.ResourceUtils;

class TestSaveImageHandler extends Handler {

	final CameraTestSaveActivity activity;

	TestSaveImageHandler(CameraTestSaveActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		ImageView imgv = (ImageView) activity.findViewById(ResourceUtils
				.getViewId("imgv_show"));
		imgv.setImageBitmap(BitmapUtils.decodeFile(activity.imagePath, 1200, 1200));
	}

}
