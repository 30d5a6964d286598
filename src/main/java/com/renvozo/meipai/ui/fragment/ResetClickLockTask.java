/*
 * Clears the owning fragment's click lock, letting any of its three buttons respond again.
 */
package com.renvozo.meipai.ui.fragment;

class ResetClickLockTask implements Runnable {

	final RegisterLoginClickListener clickListener;
	ResetClickLockTask(RegisterLoginClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.fragment.clickBusy = false;		
	}

}
