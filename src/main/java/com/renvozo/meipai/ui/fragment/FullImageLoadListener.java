/*
 * Receives the result of a full-size image load started by PhotoDetailAdapter.loadOriginal. On
 * success it marks the fragment's image as loaded and records where the cached file is. It then
 * hands the drawable to ShowFullImageTask on the UI thread and pauses further cache work.
 * Cancellation is ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renvozo.util.bitmapfun.util.ImageLoadCallback;

class FullImageLoadListener implements ImageLoadCallback{
	final AudioPlayerHolder3 holder;
	final PhotoDetailAdapter adapter;
	FullImageLoadListener(final PhotoDetailAdapter adapter, final AudioPlayerHolder3 holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadCancelled(boolean cancelled) {
	}

	@Override
	public void onImageLoaded(ImageView view, Drawable drawable) {
		adapter.fragment.logDebug("大图加载成功，设置ui显示");
		adapter.fragment.imageLoaded = true;
		// The .0 suffix matches the file name the adapter and openBigImage check for a cached
		// original.
		adapter.fragment.localImagePath = adapter.fragment.imageCache.getCachePath(adapter.fragment.photo.getOriginal_pic())
		+ ".0";
		// With no activity the drawable is never shown, but the loaded flag, path and pause are
		// still set.
		if(adapter.fragment.getActivity() != null){
			adapter.fragment.getActivity().runOnUiThread(new ShowFullImageTask(this, drawable));
		}
		adapter.fragment.imageCache.setPauseWork(true);
	}


}
