/*
 * Guesses whether the keyboard is visible from the height gap between the window's root view and
 * the given view, then hides or shows the upload fragment's effect panel. The fragment is looked
 * up by tag when first needed and cached in the activity's photoFragment field.
 */
package com.renvozo.meipai.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoFragment;

class KeyboardLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener{
	final EditPhotoActivity activity;
	final View rootView;
	
	KeyboardLayoutListener2(EditPhotoActivity activity,View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		int heightDiff=rootView.getRootView().getHeight()-rootView.getHeight();

		// For example, a 1920 px root over a 1180 px view leaves a 740 px gap, so the panel is
		// hidden.
		if (heightDiff > 100) { // if more than 100 pixels, its probably a
								// keyboard...
			if (activity.photoFragment == null) {
				activity.photoFragment = (UploadPhotoFragment) activity.getSupportFragmentManager().findFragmentByTag(
						UploadPhotoFragment.TAG);
			}
			if (activity.photoFragment != null) {
				activity.photoFragment.hideEffectPanel();
			}

		} else {
			if (activity.photoFragment == null) {
				activity.photoFragment = (UploadPhotoFragment) activity.getSupportFragmentManager().findFragmentByTag(
						UploadPhotoFragment.TAG);
			}
			// Hidden is not reported while photoFragment.faceState is 3.
			if (activity.photoFragment != null &&activity.photoFragment.faceState != 3) {
				activity.photoFragment.showEffectPanel();
			}

		}
	}
}
