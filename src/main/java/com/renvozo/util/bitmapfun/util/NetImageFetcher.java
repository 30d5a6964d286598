package com.renvozo.util.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.renvozo.util.debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads http(s) images through the disk cache, downloading those it lacks, and local files like
 * ImageResizer.
 */
public class NetImageFetcher extends ImageResizer {
	private static final String TAG = "NetImageFetcher";
	private static final int TIMEOUT = 15000;

	public NetImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	@Override
	protected Bitmap processBitmap(String data) {
		if (!URLUtil.isNetworkUrl(data)) {
			return super.processBitmap(data);
		}
		try {
			// Without a cache the download goes to a temporary file.
			boolean cached = imageCache != null;
			File file = cached ? imageCache.getCacheFile(data) : File.createTempFile("image", null, context.getCacheDir());
			if (file.length() > 0) {
				// Marks it as used, so flushCache deletes it last.
				file.setLastModified(System.currentTimeMillis());
			} else {
				boolean downloaded = false;
				try {
					downloaded = download(data, file);
				} finally {
					if (!downloaded && !cached) {
						file.delete();
					}
				}
				if (!downloaded) {
					return null;
				}
			}
			Bitmap bitmap = super.processBitmap(file.getPath());
			// A cached file that doesn't decode is dropped, to be downloaded again.
			if (!cached || bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (IOException e) {
			Debug.warn(TAG, "download failed: " + data, e);
			return null;
		}
	}

	/**
	 * Saves the body of a 200 answer to file, through a temporary file so that no partial download
	 * is ever taken for a cached image.
	 */
	private static boolean download(String url, File file) throws IOException {
		file.getParentFile().mkdirs();
		File tmp = File.createTempFile("download", null, file.getParentFile());
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Debug.warn(TAG, "HTTP " + connection.getResponseCode() + ": " + url);
				return false;
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			}
			return tmp.renameTo(file);
		} finally {
			connection.disconnect();
			tmp.delete();
		}
	}
}
