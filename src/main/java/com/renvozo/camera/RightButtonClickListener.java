/*
 * Handles the correction dialog's right button. If the click bit is set, it clears the bit,
 * reports a camera or image right click by mark for the two correction layouts, and schedules the
 * bit to be set again.
 */
package com.renvozo.camera;

import android.view.View;

import com.renvozo.camera.util.ResourceUtils;

class RightButtonClickListener implements View.OnClickListener
{
	final CorrectDialogFragment fragment;
	
	RightButtonClickListener(CorrectDialogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view)
	{
		if ((fragment.flags & fragment.flagBit) != 0) {
			fragment.flags &= ~fragment.flagBit;
			if (fragment.resId == ResourceUtils.getLayoutId("camera_correct_dialog") ||
					fragment.resId == ResourceUtils.getLayoutId("camera_filter_correct")) {
				if (fragment.listener != null) {
					if (fragment.mark == 0)
						fragment.listener.onCameraRightClick();
					else if (fragment.mark == 1)
						fragment.listener.onImageRightClick();
				}
			}
			// Clicks come back after 300 ms for mark 1 and after 600 ms otherwise. The bit is
			// cleared and restored even for layouts that have no right-button event.
			if (fragment.mark == 1)
				fragment.delayMs = 300;
			else
				fragment.delayMs = 600;
			fragment.handler.postDelayed(new ReenableClicksRunnable(this), fragment.delayMs);
		}
	}
}
