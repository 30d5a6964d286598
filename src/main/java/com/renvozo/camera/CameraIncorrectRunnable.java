/*
 * When run, advances the adjust activity's correction counter and stores that counter modulo 4 as
 * the new orientation for whichever camera is active. It then persists the counter and clears the
 * activity's correcting flag.
 */
package com.renvozo.camera;

import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.Debug;

class CameraIncorrectRunnable implements Runnable
{
	final CameraAdjustActivity activity;
	
	CameraIncorrectRunnable(CameraAdjustActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.correctValue++;
		if (CameraHolder.getInstance().isBackCamera()) {
			Debug.error(CameraAdjustActivity.logTag, "onCameraIncorrect rear value:" + activity.correctValue);
			// The counter keeps rising while the stored value cycles through 0..3, so a counter of
			// 5 stores 1.
			CameraSettings.setNewRearOrientation(activity.correctValue % 4);
		} else {
			Debug.error(CameraAdjustActivity.logTag, "onCameraIncorrect front value:" + activity.correctValue);
			CameraSettings.setNewFrontOrientation(activity.correctValue % 4);
		}
		activity.saveCorrectValue(activity.correctValue);
		activity.correcting = false;
	}
}
