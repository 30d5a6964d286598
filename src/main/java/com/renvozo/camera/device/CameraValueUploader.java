/*
 * Runs on the thread started by sendCameraValues; it builds the report when it runs, posts it as
 * name-value pairs to the upload address mapped through AppConfig, and logs the raw response.
 */
package com.renvozo.camera.device;

import com.renvozo.camera.util.Debug;
import com.renvozo.helper.HttpUtil;
import com.renvozo.meipai.AppConfig;

final class CameraValueUploader implements Runnable {

	private static final String SERVER_URL = "http://camera-stats.example/upload.php";

	@Override
	public void run() {
		String result = HttpUtil.post(AppConfig.toApiServer(SERVER_URL),
				HttpUtil.toNameValuePairs(CameraDeviceManager.buildReportParams()));
		Debug.e(CameraDeviceManager.TAG, "sendCameraValue response = " + result);
	}
}
