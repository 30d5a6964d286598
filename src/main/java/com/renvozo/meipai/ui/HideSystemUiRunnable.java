/*
 * Puts the avatar screen's system bars into low-profile mode, which replaces any other system UI
 * flags, and hides the action bar.
 */
package com.renvozo.meipai.ui;

import android.view.View;

class HideSystemUiRunnable implements Runnable{
	final AvatarDetailActivity activity;
	HideSystemUiRunnable(AvatarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		
		activity.getSupportActionBar().hide();
	}

}
