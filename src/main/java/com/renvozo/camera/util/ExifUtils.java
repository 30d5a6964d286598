/*
 * Writes fixed software, manufacturer and model tags into a JPEG file, and reads the rotation
 * named by a JPEG's EXIF orientation tag; both methods log and absorb any failure.
 */
package com.renvozo.camera.util;

import android.media.ExifInterface;
import android.os.Build;

import java.io.ByteArrayInputStream;

public class ExifUtils {
	public static void writeExif(String path) {
		try {
			// A path that cannot be read as a supported image fails into the catch.
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_SOFTWARE, "Meipai for Android");
			exif.setAttribute(ExifInterface.TAG_MAKE, Build.MANUFACTURER.toString());
			exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL.toString());
			// Until this call, the tags exist only in memory.
			exif.saveAttributes();
		} catch (Exception e) {
			Debug.logException2(e);
			Debug.verbose("EXIF", "无法保存EXIF");
		}
	}

	/**
	 * Rotation in degrees (0, 90, 180 or 270) named by the JPEG's EXIF orientation; 0 when the
	 * data has none or cannot be read.
	 */
	public static int readOrientation(byte[] jpeg) {
		try {
			ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored and transposed orientations also land here, so they report 0.
			default:
				return 0;
			}
		} catch (Exception e) {
			Debug.logException2(e);
			return 0;
		}
	}
}
