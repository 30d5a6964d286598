/*
 * Marks the dialog's left button as activated where the API level allows, then gives it focus and
 * requests a new layout pass.
 */
package com.renvozo.camera;

import android.os.Build;

class CorrectFocusRunnable implements Runnable
{
	final CorrectDialogFragment fragment;
	
	CorrectFocusRunnable(CorrectDialogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		try {
			// The version check skips setActivated on API 11 and below; focus and layout are still
			// requested there.
			if (Build.VERSION.SDK_INT > 11)
				fragment.leftButton.setActivated(true);
			fragment.leftButton.requestFocus();
			fragment.leftButton.requestLayout();
		} catch (Exception e) {
			// focusing the left button is best effort
		} 
	}
}
