/*
 * Turns a single tap on the camera preview into either a picture or a touch focus, depending on
 * whether tap-to-shoot is supported.
 */
package com.renvozo.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.camera.util.Debug;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final CameraActivity activity;

	GestureListener(CameraActivity act) {
		activity = act;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		Debug.verbose(CameraActivity.TAG3, "MyGestureListener onSingleTapUp");
		// Taps are ignored until the camera is ready and while a shot is in progress.
		if (activity.isReady && !activity.isTakingPicture) {
			// A tap that changed the display orientation goes no further.
			if (activity.updateDisplayOrientation()) {
				return false;
			}
			if (activity.touchTakeSupported) {
				activity.takePicture(false);
			} else {
				// Touch focus runs only when the camera state is 1 and canUseFlash returns true.
				if (activity.getCameraState() != 1
						|| !activity.canUseFlash()) {
					return false;
				}
				activity.focusManager.onTouch(event.getX(),
						event.getY(), 0, true);
			}
		}
		// The tap is never reported as consumed.
		return false;
	}

}
