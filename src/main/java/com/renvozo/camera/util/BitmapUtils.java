package com.renvozo.camera.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

public class BitmapUtils {

    /**
     * Computes a subsample value: a power of two when the initial value is at
     * most 8, otherwise a multiple of 8.
     * 
     * @param options Options holding the size of the source image.
     * @param minSideLength The minimum side length, -1 for no limit.
     * @param maxNumOfPixels The maximum number of pixels, -1 for no limit.
     * @return Subsample value
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
            int maxNumOfPixels) {

        // The raw ratio is rounded up, e.g. 3 becomes 4, 5 becomes 8, 9 becomes 16, 17 becomes 24.
        int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            // Smallest power of two not below initialSize.
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Next multiple of 8 at or above initialSize.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * @param path the input file path
     * @return the orientation of the input file as readed from the exif. If the
     *         file does not contain the exif field returns 1 (which is the
     *         orientation for normal files referred to the horizon of the
     *         world).
     */
    public static int readExifOrientation(String path) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(path);
            String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (exifOrientation != null) {
                orientation = Integer.parseInt(exifOrientation);
                // A stored 0 (undefined) is treated as normal, so callers never get 0.
                if (orientation == 0)
                    orientation = ExifInterface.ORIENTATION_NORMAL;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Returns null when the copy runs out of memory; the source is never recycled here.
     */
    public static Bitmap rotateBitmap(final Bitmap bitmap, final float degrees) {
        Bitmap transformed = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {
            Debug.debug("BitmapUtils", "内存溢出，发生OOM了");
        }
        return transformed;
    }

    /**
     * 按指定的角度旋转Bitmap, 当回收传入的源Bitmap.
     * 
     * @param src 源Bitmap
     * @param rotateDegree 旋转的角度
     * @param recycleSrc 是否回收源Bitmap
     * @return 旋转后的Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap src, int rotateDegree, boolean recycleSrc) {
        // Multiples of 360, including 0 and negatives like -720, return src untouched; -90 still
        // rotates.
        if (rotateDegree % 360 != 0) { // 需要旋转
            Matrix matrix = new Matrix();

            matrix.postRotate(rotateDegree);

            Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix,
                    true);
            // 判断是否需要回收传入的Bitmap
            if (dst != src && recycleSrc) {
                // createBitmap can hand back the source itself, so only a different result allows
                // recycling src.
                src.recycle();
            }
            return dst;
        }

        return src;
    }

    /**
     * Decodes and downSamples an image..
     * 
     * @param path The path to the image
     * @param width The width of the image
     * @param height The height of the image
     * @return
     */

    public static Bitmap decodeFile(String path, int width, int height) {
        // width * height becomes the pixel cap with no side limit, e.g. 1024 and 768 give 786432
        // pixels. The int product can overflow for very large sizes.
        return decodeFile(path, -1, width * height, -1);
    }

    /**
     * Decodes and downSamples an image..
     * 
     * @param path The path to the image
     * @param minSideLength the min number for the width and height
     * @param maxNumOfPixels the max number of pixels for the image
     * @return
     */
    public static Bitmap decodeFile(String path, int minSideLength, int maxNumOfPixels, int sampleSize) {
        Bitmap b = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // get the true size of the image without decoding it
        options.inJustDecodeBounds = true;
        // Bounds-only pass fills outWidth/outHeight without allocating pixels, so the sample size
        // is chosen before the real decode.
        BitmapFactory.decodeFile(path, options);

        int width = options.outWidth;
        int height = options.outHeight;

        // set the required sample size
        if (sampleSize > 0) {
            // A positive sampleSize is used as given; otherwise it is derived from the limits.
            options.inSampleSize = sampleSize;
        } else {
            options.inSampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        }
        // now load the image
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            b = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            // Returns null when decoding throws.
            return b;
        }

        // get the exif orientation in order to rotate the image if needed
        int exifOrientation = readExifOrientation(path);
        // Normal orientation returns the decoded bitmap as is; any other value replaces it with a
        // corrected copy and recycles the original.
        if (exifOrientation == ExifInterface.ORIENTATION_NORMAL)
            return b;
        // rotate the image
        Bitmap newBitmap = correctExifOrientation(b, exifOrientation, true);
        b = newBitmap;

        return b;

    }

    // 将指定的数据转化为原始大小1/sampler的图像.
    public static Bitmap decodeByteArray(byte[] data, int maxSideLength, int maxNumOfPixels) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // Keeps the decoded size in pixels instead of scaling for screen density.
        option.inScaled = false;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        option.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(data, 0, data.length, option);
        double w = option.outWidth;
        double h = option.outHeight;

        // 根据需要和最大长度和最大所占的像素比例,设置压缩比
        int size = computeSampleSize(option, -1, maxSideLength * maxNumOfPixels);
        // The pixel cap is the product of both arguments, e.g. 1024 and 1024 give 1048576 pixels.
        Debug.debug("BitmapUtils", "options.inSampleSize = " + size);
        option.inSampleSize = size;
        option.inJustDecodeBounds = false;

        // 设置是否使用图片资源 即是否可以回收
        option.inPurgeable = true;

        return BitmapFactory.decodeByteArray(data, 0, data.length, option);
    }

    // 获取本地图片的路径
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String result = null;
        if (contentUri != null) {
            Cursor cursor = null;
            String[] proj = { MediaStore.Images.Media.DATA };
            // Column 0 is DATA, the only column in the projection. Returns null for a null uri or
            // when no row is found.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
                cursor.close();
            }

        }
        return result;
    }

    /**
     * 回收内存.
     * 
     * @param bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Example, 4000x3000 with a 1048576-pixel cap and no side limit: sqrt(12000000 / 1048576) is
     * about 3.38, so lowerBound is 4 and the result is 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength,
            int maxNumOfPixels) {
        // Raw 宽度
        double widthNum = options.outWidth;
        double heightNum = options.outHeight;
        // 计算宽度,高度,像素的压缩比
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(widthNum
                * heightNum / maxNumOfPixels));

        // 计算长度的压缩比,向下取整保证图片比例是标准的.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(widthNum
                / minSideLength), Math.floor(heightNum / minSideLength));
        int realBound = lowerBound; // 计算的压缩比一定要小于等于长度压缩比,才能保证图片比例不会出现问题
        // When the side bound is at least the pixel bound, a given minSideLength wins: with 500,
        // upperBound is min(8, 6) = 6 and replaces 4. Otherwise the pixel bound stays. With both
        // limits at -1 the result is 1.
        if (upperBound >= realBound) {
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                realBound = 1;
            } else if (minSideLength != -1) {
                realBound = upperBound;
            }

        }

        return realBound;
    }

    /**
     * Rotates a bitmap basing it on the EXIF interpretation
     * 
     * @param bitmap The source bitmap
     * @param exifOrientation The exif orientation
     * @return the rotated bitmap, null if the orientation is normal
     */
    public static Bitmap correctExifOrientation(final Bitmap bitmap, final int exifOrientation,
            final boolean recycle) {
        // Returns null for ORIENTATION_NORMAL, so callers check the orientation first, as
        // decodeFile does. Unknown values leave the matrix identity and give an unscaled copy.
        Bitmap newBitmap = null;
        if (exifOrientation != ExifInterface.ORIENTATION_NORMAL) {
            Matrix matrix = new Matrix();
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.preScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.preRotate(180);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.preScale(1, -1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // pre* calls prepend, so points are turned 90 degrees first and then flipped;
                    // TRANSVERSE below flips first, then turns. Swapping the calls swaps the two
                    // cases.
                    matrix.preScale(-1, 1);
                    matrix.preRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.preRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.preRotate(90);
                    matrix.preScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.preRotate(270);
                    break;
                default:
                    break;
            }

            // An identity matrix needs no filtering; createBitmap may then return the source
            // itself, which the recycle check below allows for.
            if (matrix.isIdentity()) {
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        null, false);
            } else {
                // 通过matrix处理轮廓并设置抗锯齿
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }

            // 如果要回收源bitmap
            if (recycle && newBitmap != bitmap) {
                // Only a distinct result lets the source be freed.
                bitmap.recycle();
            }
        }

        return newBitmap;
    }

    public static boolean isBitmapValid(Bitmap b) {
        return b != null && !b.isRecycled();
    }

    /**
     * 水平翻转.
     */
    public static Bitmap mirrorHorizontal(Bitmap bitmap) {
        // Returns null on out of memory; the source is never recycled.
        Bitmap newBitmap = null;
        try {
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {
            Debug.debug("BitmapUtils", "内存溢出，发生OOM了");
        }

        return newBitmap;
    }

    /**
     * 垂直翻转.
     */
    public static Bitmap mirrorVertical(Bitmap bitmap) {
        // Returns null on out of memory; the source is never recycled.
        Bitmap newBitmap = null;
        try {
            Matrix matrix = new Matrix();
            matrix.preScale(1, -1);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {
            Debug.debug("BitmapUtils", "内存溢出，发生OOM了");
        }

        return newBitmap;
    }

}
