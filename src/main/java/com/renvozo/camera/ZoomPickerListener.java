/*
 * Handles the zoom picker. Each handled event resets the activity's timer, hides open panels,
 * unchecks the settings toggle and shows the flash button again when flash is usable on the back
 * camera. onItemChanged applies the chosen index directly, while onItemSelected is ignored when
 * the activity is busy or taking a picture.
 */
package com.renvozo.camera;

import android.view.View;

import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.ui.IntValueListener;
import com.renvozo.camera.util.Debug;

class ZoomPickerListener implements IntValueListener
{
	final CameraActivity activity;
	
	@Override
	public void onItemSelected(int state)
	{
		if (!activity.isBusy() && !activity.isTakingPicture) {
			activity.restartTimerTask();
			activity.panelManager.hideAll();
			if (activity.settingToggle.isChecked())
				activity.settingToggle.setChecked(false);
			if (activity.flashButton.getVisibility() != View.VISIBLE) {
				if (activity.canUseFlash() && CameraHolder.getInstance().isBackCamera())
					activity.flashButton.setVisibility(View.VISIBLE);
			}
			Debug.verbose(CameraActivity.TAG3, "zoom picker state=" + state);
			// State 0 jumps to zoomMax and state 1 to zero. Any other state drops the pending
			// target (zoomIndex -1). If the zoom state is 1, which CameraZoomChangeListener sets
			// when it starts a smooth zoom, this records state 2 and stops that zoom.
			if (state == 0) {
				activity.takePictureWithMode(activity.zoomMax);
			} else if (state == 1) {
				activity.takePictureWithMode(0);
			} else {
				activity.zoomIndex = -1;
				if (activity.getZoomState() == 1) {
					activity.setZoomState(2);
					CameraHolder.getInstance().stopSmoothZoom();
				}
			}
		}
	}
	
	@Override
	public void onItemChanged(int index)
	{
		activity.takePictureWithMode(index);
		activity.panelManager.hideAll();
		activity.restartTimerTask();
		if (activity.settingToggle.isChecked())
			activity.settingToggle.setChecked(false);
		if (activity.flashButton.getVisibility() != View.VISIBLE) {
			if (activity.canUseFlash() && CameraHolder.getInstance().isBackCamera())
				activity.flashButton.setVisibility(View.VISIBLE);
		}
	}
	
	ZoomPickerListener(CameraActivity activity)
	{
		this.activity = activity;
	}
}
