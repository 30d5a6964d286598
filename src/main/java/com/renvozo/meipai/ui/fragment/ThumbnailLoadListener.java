/*
 * Chains the two image loads of the photo row. Once the thumbnail has loaded, it stores a bitmap
 * of it in the adapter's shared bitmapParams. It then starts the full-size load through
 * loadOriginal, which passes that holder along. Cancellation is ignored, so from this listener
 * only a successful thumbnail leads to the original load.
 */
package com.renvozo.meipai.ui.fragment;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.util.bitmap.BitmapUtils;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.bitmapfun.util.ImageLoadCallback;

class ThumbnailLoadListener implements ImageLoadCallback{
	final AudioPlayerHolder3 holder;
	final PhotoBean photo;
	final PhotoDetailAdapter adapter;
	
	ThumbnailLoadListener(final PhotoDetailAdapter adapter, final PhotoBean photo, final AudioPlayerHolder3 holder){
		this.adapter = adapter;
		this.photo = photo;
		this.holder = holder;
	}
	@Override
	public void onLoadCancelled(boolean cancelled) {
	}
	@Override
	public void onImageLoaded(ImageView view, Drawable drawable) {
		adapter.fragment.logDebug("小图加载成功，准备加载大图...");
		// Created once and then reused; each thumbnail load overwrites its bitmap.
		if(adapter.bitmapParams == null){
			adapter.bitmapParams = new DrawableHolder();
		}
		adapter.bitmapParams.bitmap = BitmapUtils.drawableToBitmap(drawable);
		adapter.loadOriginal(photo, holder);
	}

}
