package com.renvozo.util.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvozo.util.bitmap.BitmapUtils;

/**
 * Loads images from local files, subsampled to about imageWidth x imageHeight pixels.
 */
public class ImageResizer extends ImageFetcher {

	public ImageResizer(Context context, int imageWidth, int imageHeight) {
		super(context);
		setImageSize(imageWidth, imageHeight);
	}

	public ImageResizer(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	/**
	 * data is a file path; a missing or unreadable file gives null.
	 */
	@Override
	protected Bitmap processBitmap(String data) {
		if (imageWidth > 0 && imageHeight > 0) {
			return BitmapUtils.decodeFile(data, imageWidth, imageHeight);
		}
		return BitmapUtils.decodeSampledFile(data, -1, -1, -1);
	}
}
