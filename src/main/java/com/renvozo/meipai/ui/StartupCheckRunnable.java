package com.renvozo.meipai.ui;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthPreferences;

/**
 * Ordinary start, and the end of the guide: a valid stored token opens the main screen, anything
 * else the login screen.
 */
class StartupCheckRunnable implements Runnable {
	final StartupActivity activity;

	StartupCheckRunnable(StartupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (OauthPreferences.isTokenValid(MeiPaiApplication.getInstance())) {
			activity.gotoMain();
		} else {
			activity.gotoWelcome();
		}
	}
}
