package com.renvozo.camera.util;

import android.media.ExifInterface;
import android.os.Build;

public class ExifUtils {
	/**
	 * Sets software, make and model tags; any failure, such as an unreadable file, is logged and
	 * swallowed.
	 */
	public static void writeExif(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_SOFTWARE, "Meipai for Android");
			exif.setAttribute(ExifInterface.TAG_MAKE, Build.MANUFACTURER.toString());
			exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL.toString());
			exif.saveAttributes();
		} catch (Exception e) {
			Debug.logException2(e);
			Debug.verbose("EXIF", "无法保存EXIF");
		}
	}
}
