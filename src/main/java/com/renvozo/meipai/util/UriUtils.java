/*
 * Resolves an image shared with the app through a VIEW or SEND intent to a readable local file
 * path. getFilePathFromIntent first asks the content provider for the MediaStore data column
 * through getDataPath, then falls back to the path of a file uri. If that path is not an existing
 * image by isImageFile, it copies the stream into a cache file with copyUriToFile and returns the
 * copy's path.
 */
package com.renvozo.meipai.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class UriUtils {

	/**
	 * Returns null for other actions, for a missing uri, or when neither a usable path nor a copy
	 * results.
	 */
	public static String getFilePathFromIntent(Context context, Intent intent) {
		Uri uri = null;
		String filePath = null;
		String action = intent.getAction();

		if (Intent.ACTION_VIEW.equals(action)) {
			uri = intent.getData();
		} else if (Intent.ACTION_SEND.equals(action)) {
			uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		}

		if (uri != null) {
			filePath = getDataPath(context, uri);

			if (filePath == null && uri != null
					&& uri.getScheme().equals("file")) {
				filePath = uri.getPath();
			}

			boolean pathFound = false;
			if (filePath != null) {
				pathFound = isImageFile(filePath);
			}

			if (!pathFound) {
				// Always the same cache name, so each copy overwrites the last one and a path
				// returned earlier now holds the new content.
				filePath = StorageUtil.getCacheDir() + "/" + "uri.tmp";
				pathFound = copyUriToFile(context, uri, filePath);
			}

			// The chosen file must still exist on disk.
			if (pathFound) {
				File file = new File(filePath);
				if (!file.exists()) {
					filePath = null;
				}
			} else {
				filePath = null;
			}
		}

		return filePath;
	}

	/**
	 * With no cursor, it falls back to the uri path. An empty cursor gives null. A missing DATA
	 * column gives null.
	 */
	public static String getDataPath(Context context, Uri uri) {
		String filePath;

		if (uri != null) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri,
					filePathColumn, null, null, null);

			if (cursor != null) {
				try {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// moveToFirst puts the cursor on the row that getString reads; the count check
					// keeps an empty result from being read.
					cursor.moveToFirst();
					if (cursor.getCount() == 0) {
						filePath = null;
					} else {
						filePath = cursor.getString(columnIndex);
					}
				} catch (IllegalArgumentException e) {
					filePath = null;
				} finally {
					cursor.close();
				}
			} else {
				filePath = uri.getPath();
			}
		} else {
			filePath = null;
		}
		return filePath;

	}

	/**
	 * Success means that the copy completed and the destination exists afterwards. A copy that
	 * throws returns false.
	 */
	public static boolean copyUriToFile(Context context, Uri uri, String path) {
		boolean pathFound = false;
		if (uri != null) {
			File destFile = null;
			InputStream in = null;
			FileOutputStream fOut = null;
			boolean copied = false;
			try {
				destFile = new File(path);

				in = context.getContentResolver().openInputStream(
						uri);
				byte[] buf = new byte[8192];
				// append is false, so an older file with this name is truncated.
				fOut = new FileOutputStream(destFile, false);
				BufferedOutputStream bOut = new BufferedOutputStream(fOut);
				BufferedInputStream bIn = new BufferedInputStream(in);
				int len = 0;
				while ((len = bIn.read(buf, 0, buf.length)) != -1) {
					bOut.write(buf, 0, len);
				}
				// These closes run on success; the finally block closes again where an exception
				// skipped them, and closing a closed stream has no effect.
				bOut.flush();
				bOut.close();
				bIn.close();
				in.close();
				fOut.close();
				copied = true;

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(in);
				closeQuietly(fOut);
				// Evaluated in finally, so any failure still returns false.
				if (copied && destFile != null && destFile.exists()) {
					pathFound = true;
				}
			}
		}
		return pathFound;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True only for a path with a slash, at least four characters, a dot, a listed extension in
	 * any case, and an existing file: "/sdcard/a.JPG" passes if it exists, "/sdcard/a" fails.
	 */
	public static boolean isImageFile(String filePath) {
		if (filePath == null || filePath.equalsIgnoreCase("")
				|| filePath.lastIndexOf("/") < 0) {
			return false;
		}
		boolean bool = false;
		if (filePath.length() < 4 || filePath.equals("")) {
			return false;
		}

		int split = filePath.lastIndexOf(".");
		if (split == -1) {
			return false;
		}

		// Everything after the last dot counts, so a dot only in a directory name gives an
		// extension containing a slash, which matches nothing.
		String exname = filePath.substring(split + 1, filePath.length())
				.toLowerCase();
		if (exname.equals("bmp") || exname.equals("jpg")
				|| exname.equals("jpeg") || exname.equals("peg")
				|| exname.equals("png") || exname.equals("gif")
				|| exname.equals("wbmp") || exname.equals("webp")) {
			bool = new File(filePath).exists();
		}
		return bool;
	}
}
