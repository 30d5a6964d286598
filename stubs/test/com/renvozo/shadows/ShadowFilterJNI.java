package com.renvozo.shadows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvozo.filter.FilterJNI;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the vendor's native filter library mt_realfilter, which can't be had: a Robolectric
 * shadow of FilterJNI. It keeps the picture it is given (JPEG bytes or a file) and hands it back
 * unchanged for display and saving: procEffect applies no effect. It converts NV21 preview frames
 * to RGBA for real, finds no faces (it reports only the frame's mean brightness), builds no GL
 * program (getProgramByShaderPath returns 0) and reads no shader file. APKValidate, the signature
 * check, always reports failure. Methods not written here return 0, false or null.
 */
@Implements(FilterJNI.class)
public class ShadowFilterJNI {
	private static Bitmap picture;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int APKValidate(Context context) {
		return 0;
	}

	@Implementation
	protected static boolean onSizeChanged(int width, int height, int imageWidth, int imageHeight) {
		return true;
	}

	/** The two ints (mirror flag and EXIF value) are ignored: the picture is kept as decoded. */
	@Implementation
	protected static boolean onNativePictureTaken(byte[] jpeg, int mirror, int exif) {
		picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		return picture != null;
	}

	@Implementation
	protected static boolean onNativeInsertImageByPath(String path) {
		picture = BitmapFactory.decodeFile(path);
		return picture != null;
	}

	/** A copy, so the caller may recycle it. */
	@Implementation
	protected static Bitmap getScreenBitmap() {
		return picture == null ? null : picture.copy(Bitmap.Config.ARGB_8888, false);
	}

	@Implementation
	protected static boolean onSavePicture(String path, boolean saveFileOrSDCard) {
		return save(path, 100);
	}

	/** level is the JPEG quality. */
	@Implementation
	protected static boolean onSavePictureWithLevel(String path, boolean saveFileOrSDCard, int level) {
		return save(path, level);
	}

	private static boolean save(String path, int quality) {
		if (picture == null) {
			return false;
		}
		try (OutputStream out = new FileOutputStream(path)) {
			return picture.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			return false;
		}
	}

	@Implementation
	protected static boolean onReleaseMemory() {
		picture = null;
		return true;
	}

	/** Returns { mean of the Y plane (0-255) }: the light value, and no face rectangles. */
	@Implementation
	protected static int[] faceDetectWithTracking(byte[] nv21, int width, int height, int type, boolean allowDelay) {
		long sum = 0;
		for (int i = 0; i < width * height; i++) {
			sum += nv21[i] & 0xff;
		}
		return new int[] { (int) (sum / Math.max(1, width * height)) };
	}

	/**
	 * NV21 (a Y plane, then interleaved V,U at half resolution) to one int per pixel, full-range
	 * BT.601. Each int holds R, G, B, A in its bytes from low to high, which a little-endian int
	 * buffer hands to a GL_RGBA texture upload in that order.
	 */
	@Implementation
	protected static void YUVtoRBGA(byte[] nv21, int width, int height, int[] rgba) {
		for (int y = 0; y < height; y++) {
			int uv = width * height + (y >> 1) * width;
			for (int x = 0; x < width; x++) {
				int lum = nv21[y * width + x] & 0xff;
				int v = (nv21[uv + (x & ~1)] & 0xff) - 128;
				int u = (nv21[uv + (x & ~1) + 1] & 0xff) - 128;
				int r = clamp(lum + 1.402f * v);
				int g = clamp(lum - 0.344f * u - 0.714f * v);
				int b = clamp(lum + 1.772f * u);
				rgba[y * width + x] = 0xff000000 | (b << 16) | (g << 8) | r;
			}
		}
	}

	private static int clamp(float value) {
		return Math.max(0, Math.min(255, Math.round(value)));
	}
}
