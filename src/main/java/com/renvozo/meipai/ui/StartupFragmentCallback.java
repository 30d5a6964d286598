package com.renvozo.meipai.ui;

import com.renvozo.meipai.ui.fragment.GuideActionListener;

/**
 * The guide's start button routes as an ordinary start does.
 */
class StartupFragmentCallback implements GuideActionListener {
	final StartupActivity activity;

	StartupFragmentCallback(StartupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGuideFinished() {
		new StartupCheckRunnable(activity).run();
	}
}
