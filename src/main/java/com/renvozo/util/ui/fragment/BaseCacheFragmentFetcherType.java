/*
 * Chooses the loader class BaseCacheFragment.createFetcher builds: ImageResizer or
 * NetImageFetcher.
 */
package com.renvozo.util.ui.fragment;

public enum BaseCacheFragmentFetcherType {
	/**
	 * {@link com.renvozo.util.bitmapfun.util.ImageResizer}
	 */
	SD_FETCHER,
	/**
	 * {@link com.renvozo.util.bitmapfun.util.NetImageFetcher}
	 */
	NET_FETCHER
}
