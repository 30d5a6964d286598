/*
 * Handles the correction dialog's left button. If the fragment's click bit is set, it clears the
 * bit and reports a start, a take-picture, or a camera or image left click, chosen by the
 * fragment's layout and mark. Nothing here sets the bit again, so later left and right clicks stay
 * ignored until setClickEnabled(true).
 */
package com.renvozo.camera;

import android.view.View;

import com.renvozo.camera.util.ResourceUtils;

class LeftButtonClickListener implements View.OnClickListener
{
	final CorrectDialogFragment fragment;
	
	LeftButtonClickListener(CorrectDialogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view)
	{
		if ((fragment.flags & fragment.flagBit) != 0) {
			fragment.flags &= ~fragment.flagBit;
			if (fragment.resId == ResourceUtils.getLayoutId("camera_correct_start")) {
				if (fragment.listener != null)
					fragment.listener.onCorrectStart();
			} else {
				if (fragment.resId == ResourceUtils.getLayoutId("camera_correct_takepic")) {
					if (fragment.listener != null)
						fragment.listener.onCorrectTakePicture();
				} else {
					if (fragment.resId == ResourceUtils.getLayoutId("camera_correct_dialog") ||
							fragment.resId == ResourceUtils.getLayoutId("camera_filter_correct")) {
						if (fragment.listener != null) {
							if (fragment.mark == 0)
								fragment.listener.onCameraLeftClick();
							else if (fragment.mark == 1)
								fragment.listener.onImageLeftClick();
						}
					}
				}
			}
		}
	}
}
