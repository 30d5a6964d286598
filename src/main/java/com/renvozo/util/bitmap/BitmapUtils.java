/*
 * Bitmap helpers for decoding image files under a pixel budget, correcting EXIF orientation,
 * scaling, converting drawables and saving to files. decodeFile and decodeSampledFile read bounds
 * first and pick an inSampleSize through calculateInSampleSize and computeSampleSize. They then
 * decode and apply the EXIF orientation through rotateBitmap, which recycles the unrotated bitmap.
 * Methods that take a recycle flag free their input bitmap when it is set.
 */
package com.renvozo.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.renvozo.util.scale.ScaleCalculator;
import com.renvozo.util.debug.Debug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Bitmap工具类
 * 
 */
public class BitmapUtils {

	/**
	 * 获取图片文件EXIF中的方向
	 * 
	 * @param filePath
	 * @return int 方向值，读取失败或为0时返回1
	 */
	public static int readExifOrientation(String filePath) {
		// A missing tag makes parseInt(null) throw NumberFormatException, which is caught, so the
		// default 1 is returned.
		int oritation = 1;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			String sOritation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			oritation = Integer.parseInt(sOritation);
			if (oritation == 0) {
				oritation = 1;
			}
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		}
		return oritation;
	}

	/**
	 * 使用{@link ScaleCalculator}当前封装好的的算法进行bitmap缩放
	 * 
	 * @param source
	 * @param maxWidth
	 * @param maxHeight
	 * @param cotainCrop
	 *            true则为适应算法，图片至少包含剪裁区
	 * @param clearOuldBitmap
	 *            如果改变，清理旧的内存
	 * 
	 * @return Bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap source, float maxWidth, float maxHeight, boolean cotainCrop,
			boolean clearOuldBitmap) {
		Bitmap bitmap = null;
		if (isValid(source)) {
			float srcWidth = source.getWidth();
			float srcHeight = source.getHeight();
			try {
				float scale = ScaleCalculator.calculateScale(maxWidth, maxHeight, srcWidth, srcHeight, cotainCrop);
				// A scale of exactly 1 copies rather than returning source, so the result survives
				// source being recycled; otherwise sizes round up, e.g. 1001x751 at 0.5 gives
				// 501x376.
				bitmap = scale == 1f ? source.copy(Bitmap.Config.ARGB_8888, true) : Bitmap.createScaledBitmap(source,
						(int) (Math.ceil(srcWidth * scale)), (int) (Math.ceil(srcHeight * scale)), true);
			} catch (java.lang.OutOfMemoryError e) {
				Debug.error("BitmapUtils", "内存溢出，发生OOM了");
			}
			// With the flag set, source is recycled even if OOM left the result null.
			if (clearOuldBitmap) {
				recycle(source);
			}
		}
		return bitmap;
	}

	/**
	 * 进行角度旋转
	 * 
	 * @param bitmap
	 * @param orientation
	 * @param preBitmapRecycle
	 * @return Bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int orientation, boolean preBitmapRecycle) {
		Bitmap returnBitmap = null;
		// Orientation 1 creates nothing and returns null, not the input; decodeSampledFile calls
		// this only for other values.
		if (orientation != 1) {
			Matrix matrix = new Matrix();
			// Cases 2 to 8 follow EXIF orientation values, combining mirror scales and rotations;
			// any other value keeps the identity matrix.
			switch (orientation) {
			case 2:
				matrix.preScale(-1, 1);
				break;
			case 3:
				matrix.preRotate(180);
				break;
			case 4:
				matrix.preScale(1, -1);
				break;
			case 5:
				matrix.preScale(-1, 1);
				matrix.preRotate(90);
				break;
			case 6:
				matrix.preRotate(90);
				break;
			case 7:
				matrix.preRotate(90);
				matrix.preScale(-1, 1);
				break;

			case 8:
				matrix.preRotate(270);
				break;

			default:
				break;
			}

			if (matrix.isIdentity()) {
				// An identity transform yields a plain unfiltered copy of the full bitmap.
				returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, false);
			} else {
				returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			// createBitmap can hand back the source itself when it is immutable and untransformed,
			// and recycling it then would destroy the result.
			if (preBitmapRecycle && returnBitmap != bitmap) {
				bitmap.recycle();
			}
		}

		return returnBitmap;
	}

	/**
	 * convert Drawable to Bitmap
	 * 
	 * @param drawable
	 *            based on Drawable
	 * @return Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use the smaller RGB_565.
		Bitmap bitmap = Bitmap
				.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 将图片文件读取为bitmap,并按照总像素大小限制
	 * 
	 * @param pathName
	 * @param maxWidth
	 * @param maxHeight
	 * @return Bitmap
	 */
	public static Bitmap decodeFile(String pathName, int maxWidth, int maxHeight) {
		// The side limit is disabled (-1) and maxWidth*maxHeight is used as a pixel budget.
		// Example: 4000x3000 with 1000x1000 gives sqrt(12) ≈ 3.46, ceil 4, decoded near 1000x750.
		return decodeSampledFile(pathName, -1, maxWidth * maxHeight, -1);
	}

	/**
	 * 将图片文件读取为bitmap,并按照总像素大小限制
	 * 
	 * @param pathName
	 * @param maxWidth
	 * @param maxHeight
	 * @return
	 */
	public static Bitmap decodeSampledFile(String pathName, int maxWidth, int maxHeight, int inSampleSize) {
		Bitmap result = null;
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(pathName, options);
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;

		// A positive inSampleSize overrides the computed one; otherwise maxWidth acts as a minimum
		// side length and maxHeight as a maximum pixel count, each disabled by -1.
		if (inSampleSize > 0) {
			options.inSampleSize = inSampleSize;
		} else {
			options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
		}

		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		try {
			result = BitmapFactory.decodeFile(pathName, options);
		} catch (Exception e) {
			return result;
		}

		// The EXIF orientation is applied after decoding, and rotateBitmap recycles the unrotated
		// bitmap when it returns a new one.
		int oritation = BitmapUtils.readExifOrientation(pathName);

		if (oritation != 1) {
			result = BitmapUtils.rotateBitmap(result, oritation, true);
		}
		return result;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		int inSampleSize = computeSampleSize(options, reqWidth, reqHeight);

		// Values up to 8 round up to a power of two (3 becomes 4, 5 becomes 8); values above 8
		// round up to a multiple of 8 (9 becomes 16, 17 becomes 24).
		if (inSampleSize <= 8) {
			int roundedInSampleSize = 1;
			while (roundedInSampleSize < inSampleSize) {
				roundedInSampleSize <<= 1;
			}
			inSampleSize = roundedInSampleSize;
		} else {
			inSampleSize = (inSampleSize + 7) / 8 * 8;
		}

		return inSampleSize;
	}

	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {

		double w = options.outWidth;
		double h = options.outHeight;

		// lowerBound is the smallest factor keeping w*h/factor² within the pixel budget;
		// upperBound is the largest keeping both sides at least minSideLength, or 128 with no side
		// limit.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h
				/ maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
				Math.floor(h / minSideLength));

		int sampleSize;
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			sampleSize = 1;
		} else if (minSideLength == -1) {
			sampleSize = lowerBound;
		} else {
			// Whenever a side limit is set and the bounds overlap, the largest factor that keeps
			// both sides at the limit wins.
			sampleSize = upperBound;
		}

		return sampleSize;
	}

	/**
	 * 将bitmap保存到文件
	 * 
	 * @param path
	 *            文件地址
	 * @param bitmap
	 * @param format
	 * @return 文件是否保存成功
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
		File f = new File(path);
		try {
			// A false result for an existing file is ignored, and FileOutputStream then truncates
			// that file.
			f.createNewFile();
		} catch (IOException e) {
			Debug.warn("BitmapUtils", "file create failed");
			return false;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			Debug.warn("BitmapUtils", "file create failed");
			return false;
		}

		boolean compressed = false;
		try {
			// Quality 100 is ignored by lossless formats such as PNG.
			compressed = bitmap.compress(format, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			Debug.warn("BitmapUtils", "save failed by ioexception");
			return false;
		} finally {
			try {
				// Per Closeable, closing again after a successful close has no effect.
				fos.close();
			} catch (IOException ignored) {
			}
		}
		return compressed;
	}

	/**
	 * 获取图片的宽高比
	 * 
	 * */
	public static float getAspectRatio(String pathName) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		if (null != options) {
			int srcWidth = options.outWidth;
			int srcHeight = options.outHeight;
			// Returns 0 unless the bounds decode reports a positive height; e.g. 4000x3000 gives
			// about 1.333.
			return srcHeight > 0 ? (float) srcWidth / srcHeight : 0;
		}
		return 0;
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static boolean isValid(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}

	/**
	 * 获取图片文件的宽高
	 * 
	 * @param url
	 * @return {width,height}如果获取失败，则都为-1
	 */
	public static int[] getImageSize(String url) {
		// Both entries start at -1; a null url keeps them, and otherwise they hold what the bounds
		// decode reports.
		int[] size = new int[2];
		Arrays.fill(size, -1);
		if (url != null) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, options);
			if (null != options) {
				size[0] = options.outWidth;
				size[1] = options.outHeight;
			}
		}

		return size;
	}
}
