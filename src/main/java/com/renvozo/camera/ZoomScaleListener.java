/*
 * Turns pinch gestures into zoom steps. This works only on the back camera, on devices not flagged
 * as low performance, and while the activity is ready and not busy. Each scale event nudges the
 * zoom control's current index and applies it. The timer is cancelled during the pinch and
 * restarted at its end only if a zoom step ran.
 */
package com.renvozo.camera;

import android.view.ScaleGestureDetector;

import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.device.CameraDeviceManager;
import com.renvozo.camera.util.CameraUtil;
import com.renvozo.camera.util.Debug;

class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener
{
	private boolean zooming;
	
	final CameraActivity activity;
	
	ZoomScaleListener(CameraActivity activity)
	{
		this.activity = activity;
		zooming = false;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		if (activity.isDeviceReady() && CameraHolder.getInstance().isBackCamera() && !CameraDeviceManager.isLowPerformanceModel()) {
			if (!activity.isBusy()) {
				activity.cancelTimerTask();
				zooming = true;

				if (!activity.zoomControl.isShown())
					CameraUtil.fadeIn(activity.zoomControl);

				// Two square roots damp the factor. A factor of 1.21 gives 1.0488, which with
				// zoomMax 30 adds (int) 1.46 = 1 step. A factor of 0.81 gives 0.9487 and subtracts
				// 1, since the cast truncates toward zero. The result is then clamped to
				// 0..zoomMax.
				float scale = (float) Math.sqrt(Math.sqrt(detector.getScaleFactor()));
				int index = (int) ((scale - 1.0f) * activity.zoomMax) + activity.zoomControl.getZoomIndex();
				if (index < 0)
					index = 0;
				Debug.verbose(CameraActivity.TAG3, "MyScaleGestureListener scale = " + scale
						+ " index = " + index + " mZoomMax = " + activity.zoomMax);
				if (index < activity.zoomMax) {
					activity.zoomControl.setZoomIndex(index);
				} else {
					index = activity.zoomMax;
					activity.zoomControl.setZoomIndex(activity.zoomMax);
				}
				activity.takePictureWithMode(index);
				// Returning true lets the detector reset its factor, so the next event measures
				// change from this point rather than from the start of the gesture.
				return true;
			}	
		}
		
		return false;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		// Returning true lets the gesture go on to onScale calls.
		return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		Debug.verbose(CameraActivity.TAG3, "onScaleEnd");
		if (zooming)
			activity.restartTimerTask();
		zooming = false;
	}
}
