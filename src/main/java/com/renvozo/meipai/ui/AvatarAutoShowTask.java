/*
 * Timer job that toggles the avatar bars, so whether it shows them depends on the bars' current
 * state.
 */
package com.renvozo.meipai.ui;

import java.util.TimerTask;

class AvatarAutoShowTask extends TimerTask{
	final AvatarDetailActivity activity;
	AvatarAutoShowTask(AvatarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.toggleBarVisibility();
	}
	
}
