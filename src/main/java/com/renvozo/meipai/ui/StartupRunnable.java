package com.renvozo.meipai.ui;

/**
 * Posted on a first run or after an upgrade: the guide comes before login, because the guide's
 * "follow the official Weibo" choice is read during the Weibo login.
 */
class StartupRunnable implements Runnable {
	final StartupActivity activity;

	StartupRunnable(StartupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showGuide();
	}
}
