package com.renvozo.meipai.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells the share fragment when the soft keyboard comes or goes, judged from the content view's
 * height as in KeyboardLayoutListener2: with the keyboard up the emoji panel is hidden; with it
 * down an emoji panel the user opened is shown again.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Share2ExternalPlatformActivity activity;
	final View rootView;

	KeyboardLayoutListener(Share2ExternalPlatformActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		// More than 100 px between the window and the content view is taken as the keyboard.
		int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
		if (activity.shareFragment == null || activity.shareFragment.getView() == null) {
			return;
		}
		if (heightDiff > 100) {
			activity.shareFragment.onCallback();
		} else if (activity.shareFragment.emotionVisible) {
			activity.shareFragment.showEmotionContainer();
		}
	}
}
