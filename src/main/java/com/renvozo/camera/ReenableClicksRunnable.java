/*
 * Sets the fragment's click bit again when run, so the dialog's left and right buttons respond
 * once more.
 */
package com.renvozo.camera;

class ReenableClicksRunnable implements Runnable
{
	final RightButtonClickListener parent;
	
	ReenableClicksRunnable(RightButtonClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void run()
	{
		parent.fragment.flags |= parent.fragment.flagBit;
	}
}
