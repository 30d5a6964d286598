package com.mt.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the vendor's native image editor, which can't be had here. It keeps the picture it
 * is given and hands it back unchanged: process applies no style or effect. loadImage decodes the
 * file scaled down to fit the given bounds; saveImage writes the picture as JPEG.
 */
public class AvatarEditFragment {
	private Bitmap picture;

	/** size (the editor's working size) is not used: the bounds decide the scale. */
	public void loadImage(String path, int maxWidth, int maxHeight, int size) {
		if (maxWidth <= 0 || maxHeight <= 0) {
			throw new IllegalArgumentException("bounds " + maxWidth + "x" + maxHeight);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
				|| options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IllegalArgumentException("cannot decode " + path);
		}
		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		picture = bitmap;
	}

	/** Style and effect id are taken and the picture is left as it is. */
	public void process(int style, int id) {
	}

	public Bitmap getBitmap() {
		return picture;
	}

	/** rotation is not used. Returns 1 when the file was written, 0 otherwise. */
	public int saveImage(String path, int rotation, int quality) {
		if (picture == null) {
			return 0;
		}
		try (OutputStream out = new FileOutputStream(path)) {
			return picture.compress(Bitmap.CompressFormat.JPEG, quality, out) ? 1 : 0;
		} catch (IOException e) {
			return 0;
		}
	}
}
