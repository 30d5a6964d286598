/*
 * Self-reposting runnable that drives the self-timer: each second it shows the remaining count,
 * and when the count reaches zero it hides the text and takes the picture.
 */
package com.renvozo.camera;

import android.view.View;
import android.view.animation.Animation;

import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.util.ResourceUtils;

class CountdownRunnable implements Runnable {

	final CameraActivity activity;
	final Animation animation;

	CountdownRunnable(CameraActivity act, Animation anim) {
		activity = act;
		animation = anim;
	}

	@Override
	public void run() {
		// The count is shown and the runnable reposts itself one second later; the decrement at
		// the end runs after that post.
		if (activity.countdown > 0) {
			if (activity.timingText.getVisibility() != View.VISIBLE) {
				activity.timingText.setVisibility(View.VISIBLE);
			}
			activity.onFocusModeChanged(0);
			String info = String.format(activity.getString(ResourceUtils
					.getStringId("camera_time")), activity.countdown);
			activity.timingText.setText(info);
			activity.timingText.clearAnimation();
			activity.timingText.startAnimation(animation);
			activity.handler.postDelayed(this, 1000L);
		} else if (activity.countdown == 0) {
			activity.timingText.clearAnimation();
			activity.timingText.setVisibility(View.GONE);
			if (CameraHolder.getInstance().isFrontCamera()) {
				activity.doCaptureAction();
			} else {
				activity.needFocusBeforeTake = true;
				if (activity.touchTakeSupported) {
					activity.startFocus(false);
				} else {
					activity.startFocus(true);
				}
			}
		}
		// Trace from 3: the text shows 3, 2 and 1 a second apart, then zero triggers the capture
		// and the count ends at -1, where a further run takes neither branch.
		activity.countdown--;
	}

}
