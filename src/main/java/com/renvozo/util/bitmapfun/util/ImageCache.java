package com.renvozo.util.bitmapfun.util;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A memory cache (LruCache) in front of a plain directory of files, each named after the MD5 of
 * its image's URL plus ".0". The cache of a name is kept in a retained fragment, so it outlives a
 * configuration change of the screen.
 */
public class ImageCache {
	private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

	private final LruCache<String, BitmapDrawable> memoryCache;
	private final File diskCacheDir;

	ImageCache(ImageCacheParams params) {
		diskCacheDir = params.diskCacheDir;
		diskCacheDir.mkdirs();
		memoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// In KB, at least 1 so every entry counts.
				return Math.max(1, value.getBitmap().getByteCount() / 1024);
			}
		};
	}

	/**
	 * Finds the cache of this name kept in fragmentManager, or makes it and keeps it there.
	 */
	static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams params) {
		String tag = "ImageCache:" + params.diskCacheDir.getName();
		RetainFragment retainFragment = (RetainFragment) fragmentManager.findFragmentByTag(tag);
		if (retainFragment == null) {
			retainFragment = new RetainFragment();
			fragmentManager.beginTransaction().add(retainFragment, tag).commitAllowingStateLoss();
		}
		if (retainFragment.cache == null) {
			retainFragment.cache = new ImageCache(params);
		}
		return retainFragment.cache;
	}

	BitmapDrawable getBitmapFromMemCache(String data) {
		return memoryCache.get(data);
	}

	void addBitmapToMemCache(String data, BitmapDrawable value) {
		memoryCache.put(data, value);
	}

	/**
	 * Path of the file that holds the image of data, without the ".0" that ends the file name.
	 */
	String getCachePath(String data) {
		return new File(diskCacheDir, DigestUtils.md5Hex(data)).getPath();
	}

	File getCacheFile(String data) {
		return new File(getCachePath(data) + ".0");
	}

	/**
	 * Deletes the least recently used files until the directory fits in DISK_CACHE_SIZE.
	 */
	void flush() {
		File[] files = diskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		for (int i = 0; i < files.length && total > DISK_CACHE_SIZE; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	/**
	 * Holds a cache across configuration changes of its activity.
	 */
	public static class RetainFragment extends Fragment {
		ImageCache cache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
	}
}
