package com.renvozo.util.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Settings of an {@link ImageCache}: where its files go and how much memory it may hold.
 */
public class ImageCacheParams {
	/**
	 * Directory of the disk cache, named after the uniqueName given to the constructor.
	 */
	final File diskCacheDir;
	int memCacheSize = 5 * 1024; // KB
	/**
	 * Callers set it, but the disk cache keeps downloads byte for byte and compresses nothing.
	 */
	public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	/**
	 * The cache lives in the external cache directory when there is one, else in the internal one.
	 */
	public ImageCacheParams(Context context, String uniqueName) {
		File cacheDir = context.getExternalCacheDir();
		diskCacheDir = new File(cacheDir != null ? cacheDir : context.getCacheDir(), uniqueName);
	}

	/**
	 * Gives the memory cache a share of the heap: 0.25 of a 64 MB heap is 16 MB.
	 */
	public void setMemCacheSizePercent(float percent) {
		memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
	}
}
