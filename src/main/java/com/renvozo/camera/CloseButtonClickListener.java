/*
 * Forwards a click on the correction dialog's close button to the fragment's listener as
 * onCorrectClose, and does nothing when no listener is set.
 */
package com.renvozo.camera;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener
{
	final CorrectDialogFragment fragment;
	
	CloseButtonClickListener(CorrectDialogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view)
	{
		if (fragment.listener != null)
			fragment.listener.onCorrectClose();
	}
}
