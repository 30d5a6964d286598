/*
 * Callback for the full-size avatar load that signals the fragment's handler on success;
 * cancellation is ignored, so the indicators then stay as they were.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renvozo.util.bitmapfun.util.ImageLoadCallback;

class AvatarLoadListener implements ImageLoadCallback {

	final AvatarFragmentFactory fragment;
	
	AvatarLoadListener(AvatarFragmentFactory fragment) {
		this.fragment = fragment; 
	}
	
	@Override
	public void onLoadCancelled(boolean cancelled) {
	}

	@Override
	public void onImageLoaded(ImageView view, Drawable drawable) {
		// hide the thumbnail and progress once the original image is shown
		fragment.handler.sendEmptyMessage(AvatarFragmentFactory.MSG_HIDE_LOADING);
	}

}
