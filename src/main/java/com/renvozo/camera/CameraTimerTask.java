/*
 * Timer task that, on each run, posts a RunOnUiRunnable to the camera activity's UI thread, where
 * the zoom is applied.
 */
package com.renvozo.camera;

import java.util.TimerTask;

class CameraTimerTask extends TimerTask {
	final CameraActivity activity;

	CameraTimerTask(CameraActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new RunOnUiRunnable(this));
	}
}
