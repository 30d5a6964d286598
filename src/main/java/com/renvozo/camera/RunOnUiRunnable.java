/*
 * Applies the camera activity's zoom for CameraTimerTask.
 */
package com.renvozo.camera;

class RunOnUiRunnable implements Runnable {
	final CameraTimerTask task;

	RunOnUiRunnable(CameraTimerTask atask) {
		task = atask;
	}

	@Override
	public void run() {
		task.activity.applyZoom();
	}
}
