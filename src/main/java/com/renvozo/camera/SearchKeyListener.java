/*
 * Key listener for the correction dialog. It consumes key code 84 by returning true, while every
 * other key returns false and gets the dialog's normal handling.
 */
package com.renvozo.camera;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener
{
	final CorrectDialogFragment fragment;
	
	SearchKeyListener(CorrectDialogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onKey(DialogInterface arg0, int key, KeyEvent arg2)
	{
		if (key == 84) {
			return true;
		}
		
		return false;
	}
}
