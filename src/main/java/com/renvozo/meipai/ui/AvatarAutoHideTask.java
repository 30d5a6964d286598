/*
 * Timer job that toggles the avatar screen's bars; run() executes on the Timer's background
 * thread.
 */
package com.renvozo.meipai.ui;

import java.util.TimerTask;

class AvatarAutoHideTask extends TimerTask{
	final AvatarDetailActivity activity;
	AvatarAutoHideTask(AvatarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.toggleBarVisibility();
	}
	
}
