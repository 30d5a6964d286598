/*
 * Wraps the adjust activity's finish() in a Runnable so that closing it can be scheduled to run
 * later.
 */
package com.renvozo.camera;

class FinishActivityRunnable implements Runnable
{
	final CameraAdjustActivity activity;
	
	FinishActivityRunnable(CameraAdjustActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.finish();
	}
}
