package com.renvozo.meipai.ui;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renvozo.util.bitmap.BitmapUtils;

import java.io.File;

/**
 * Decodes the photo from the image cache off the main thread: the cached original when there is
 * one, else the cached thumbnail, as PhotoDetailAdapter.openBigImage chose them. Message 1 brings
 * the bitmap (obj) to the handler, message 0 says neither file could be read.
 */
class BigImageLoadThread extends Thread {
	final ShowBigImageActivity activity;

	BigImageLoadThread(ShowBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmap = decode(activity.photoBean.getOriginal_pic());
		if (bitmap == null) {
			bitmap = decode(activity.photoBean.getThumbnail_pic());
		}
		Message msg = activity.handler.obtainMessage(bitmap != null ? 1 : 0, bitmap);
		activity.handler.sendMessage(msg);
	}

	/**
	 * The cache file of url (its cache path plus ".0"), decoded within twice the screen's pixels;
	 * null when url is empty or the file is missing or unreadable.
	 */
	private Bitmap decode(String url) {
		if (TextUtils.isEmpty(url) || "null".equals(url) || activity.imageWorker == null) {
			return null;
		}
		String path = activity.imageWorker.getCachePath(url) + ".0";
		if (!new File(path).isFile()) {
			return null;
		}
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		Bitmap bitmap = BitmapUtils.decodeFile(path, screen.widthPixels, 2 * screen.heightPixels);
		return BitmapUtils.isValid(bitmap) ? bitmap : null;
	}
}
