/*
 * Timer task that dismisses the adjust activity's dialogs and then finishes the activity.
 */
package com.renvozo.camera;

import java.util.TimerTask;

class FinishTimerTask extends TimerTask {

	final PictureBeautyAdjustActivity activity;

	FinishTimerTask(PictureBeautyAdjustActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		// Dialogs are dismissed before the activity is finished.
		activity.dismissDialogs();
		activity.finish();
	}

}
