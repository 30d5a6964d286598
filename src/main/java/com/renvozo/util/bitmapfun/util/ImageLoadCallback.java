package com.renvozo.util.bitmapfun.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Told on the main thread how a load of {@link ImageWorker} ended.
 */
public interface ImageLoadCallback {
	/**
	 * The load ended without an image: cancelled is true when it was cancelled or told to exit
	 * early, false when the image could not be had.
	 */
	void onLoadCancelled(boolean cancelled);

	/**
	 * drawable is shown in view, also when it came from the memory cache.
	 */
	void onImageLoaded(ImageView view, Drawable drawable);
}
