package com.renvozo.util.bitmapfun.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * What a view shows while its image loads: bitmap when set (e.g. a thumbnail already at hand),
 * else drawable.
 */
public class DrawableHolder {
	public Drawable drawable;
	public Bitmap bitmap;
}
