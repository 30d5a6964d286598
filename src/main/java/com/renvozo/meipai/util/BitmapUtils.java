/*
 * Bitmap helpers for the share thumbnail: one decodes a file at a bounded size, the other encodes
 * a bitmap to PNG bytes.
 */
package com.renvozo.meipai.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvozo.util.debug.Debug;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static Bitmap decodeSampledBitmap(String filePath, int size) {
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(filePath, options);
            float width = options.outWidth;
            float height = options.outHeight;
            float temp = Math.max(height, width);
            float scale = temp / size;
            Debug.log("share", width + "*" + height + " scale=" + scale);
            // The ratio of the longer side to size, truncated: 1000x800 with size 120 gives 8.33,
            // so 8, and the decoder returns about 125x100; a ratio below 1 leaves the image at
            // full size.
            options.inSampleSize = (int) scale;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
        }
        return bmp;
    }

    /**
     * The bitmap is recycled only after its bytes are in the stream, so the returned array does
     * not depend on it.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            Debug.logException(e);
        }

        return result;
    }
}
