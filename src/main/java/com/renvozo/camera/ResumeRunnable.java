/*
 * Clears the focus-before-shot flag and takes the picture.
 */
package com.renvozo.camera;

class ResumeRunnable implements Runnable {
	final CameraActivity activity;
	
	ResumeRunnable(CameraActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.needFocusBeforeTake = false;
		activity.doCaptureAction();
	}
}
