/*
 * Reacts to the camera's zoom progress. Unless the activity is in camera state 3 or taking a
 * picture, it applies the reached zoom value and moves the zoom control to it. Once a smooth zoom
 * stops, it either chains another smooth zoom toward a pending target or records zoom state 0.
 */
package com.renvozo.camera;

import android.hardware.Camera;

import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.util.Debug;

final class CameraZoomChangeListener implements Camera.OnZoomChangeListener
{
	final CameraActivity activity;
	
	@Override
	public void onZoomChange(int value, boolean stopped, Camera camera)
	{
		Debug.verbose(CameraActivity.TAG3, (new StringBuilder()).append("Zoom changed: value=").append(value).append(". stopped=").append(stopped).toString());
		if (activity.getCameraState() != 3 && !activity.isTakingPicture) {
			activity.takePictureWithMode(value);
			activity.zoomControl.setZoomIndex(value);
			if (stopped && activity.getZoomState() != 0) {
				// A zoomIndex of -1 means there is no pending target. If the reached value differs
				// from the target, a new smooth zoom starts toward it and zoom state 1 is
				// recorded.
				if (activity.zoomIndex != -1 && value != activity.zoomIndex) {
					CameraHolder.getInstance().startSmoothZoom(activity.zoomIndex);
					activity.setZoomState(1);
				}
				else {
					activity.setZoomState(0);
				}
			}
		}
	}
	
	CameraZoomChangeListener(CameraActivity activity)
	{
		this.activity = activity;
	}
}
