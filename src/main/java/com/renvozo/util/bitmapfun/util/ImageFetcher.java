package com.renvozo.util.bitmapfun.util;

import android.content.Context;

/**
 * An ImageWorker that makes its bitmaps no larger than a requested size.
 */
public abstract class ImageFetcher extends ImageWorker {
	protected int imageWidth;
	protected int imageHeight;

	protected ImageFetcher(Context context) {
		super(context);
	}

	/**
	 * A width or height of 0 or less means full size.
	 */
	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}
}
