/*
 * Adds an image loader to the fragment base activity. onCreate builds an ImageResizer or a
 * NetImageFetcher, chosen by the subclass's getFetcherType, and configures it with the sizes,
 * placeholders, fade-in and a disk/memory cache. Pause stops the work and flushes the cache,
 * resume restarts the work, and destroy closes the cache. loadImage calls pass straight to the
 * loader when both the url and the view are non-null.
 */
package com.renvozo.meipai.ui.base;

import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.bitmapfun.util.ImageCacheParams;
import com.renvozo.util.bitmapfun.util.ImageFetcher;
import com.renvozo.util.bitmapfun.util.ImageLoadCallback;
import com.renvozo.util.bitmapfun.util.ImageResizer;
import com.renvozo.util.bitmapfun.util.ImageWorker;
import com.renvozo.util.bitmapfun.util.NetImageFetcher;
import com.renvozo.util.debug.Debug;

/**
 * <p>
 * Description:带图片缓存的Activity，默认执行ImageFetcher中的setImageSize(),setImageFadeIn(),addImageCache()
 * </p>
 */
public abstract class MPCacheFragmentActivity extends MPBaseFragmentActivity {

	// fetcher类型
	public enum FetcherType {
		SD_FETCHER, NET_FETCHER
	}

	/**
	 * Null until onCreate. The lifecycle methods below use it without a check, so the fetcher type
	 * must be one of the two handled values.
	 */
	public ImageWorker imageFetcher = null; // ImageFetchter
	/**
	 * Read by createFetcher during onCreate, so a subclass must set both sizes before that point,
	 * for example in field initializers; otherwise the loader gets -1 for both.
	 */
	protected int      imageWidth   = -1;
	protected int      imageHeight  = -1;
	protected String cacheDirName = null; // 缓存名
	/**
	 * 采用哪一种ImageFetcher
	 * @return
	 */
	protected abstract FetcherType getFetcherType();

	/** {@inheritDoc} */

	@Override
	public void popBackStack2(String name) {
		getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void loadImage(String url, ImageView imageView, ImageLoadCallback imageLoadCallback,
			DrawableHolder holder) {
		// A null url or view is ignored quietly instead of being passed to the loader.
		if (url != null && imageView != null) {
			imageFetcher.loadImage(url, imageView, imageLoadCallback, holder);
		}
	}

	public void loadImage(String url, ImageView imageView, DrawableHolder holder) {
		if (url != null && imageView != null) {
			imageFetcher.loadImage(url, imageView, holder);
		}

	}

	public ImageWorker getImageFetcher() {
		return this.imageFetcher;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the theme and action bar already exist when the loader and
		// its cache are set up.
		this.imageFetcher = createFetcher();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.imageFetcher.closeCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the work and flushing the cache on each pause keeps cached images that were just
		// decoded if the process is later killed.
		this.imageFetcher.setExitTasksEarly(false);
		this.imageFetcher.setPauseWork(true);
		this.imageFetcher.flushCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.imageFetcher.setPauseWork(false);
	}

	// 装载图片失败的显示资源
	public int getErrorImageRes() {
		return 0;
	}

	// 装载过程的显示资源
	public int getLoadingImageRes() {
		return 0;
	}

	/**
	 * Description: 设置cache参数,有默认实现,如果想用自己的CacheParams,请重写此方法 <br/>
	 */
	public ImageCacheParams createCacheParams() {
		// Without a subclass value, the cache uses the directory name "IMG_CACHE".
		if (cacheDirName == null) {
			cacheDirName = "IMG_CACHE";
		}
		ImageCacheParams cacheParams = new ImageCacheParams(this, cacheDirName);

		// The memory cache gets 25% of app memory above SDK 13 and 15% otherwise. The max-memory
		// figure in MB is only logged.
		if (DeviceUtils.isSdkAbove(13)) {
			cacheParams.setMemCacheSizePercent(0.25f);
		} else {
			String strMaxMem = "" + (Runtime.getRuntime().maxMemory() / 1024 / 1024);
			Debug.debug("MPCacheFragmentActivity", "-maxMex:" + strMaxMem);
			cacheParams.setMemCacheSizePercent(0.15f); // Set memory cache to 15% of app
														// memory
		}
		// Cached bitmaps are written as PNG.
		cacheParams.compressFormat = CompressFormat.PNG;
		return cacheParams;
	}

	/**
	 * Description:默认的设置
	 */
	private void setupFetcher(ImageWorker fetcher) {
		if (fetcher != null) {
			((ImageFetcher) fetcher).setImageSize(imageWidth, imageHeight);
			fetcher.setLoadingImageRes(this.getLoadingImageRes());
			fetcher.setErrorImageRes(this.getErrorImageRes());
			fetcher.setFallbackImage(null);
			fetcher.setImageFadeIn(true);
			// The cache is registered through the fragment manager, together with the parameters
			// from createCacheParams, which subclasses can override.
			fetcher.addImageCache(this.getSupportFragmentManager(), createCacheParams());
		}
	}

	private ImageWorker createFetcher() {
		ImageWorker imageWorker = null;
		FetcherType type = getFetcherType();
		// A null type would throw here. Any other value leaves the worker null, and setupFetcher
		// then skips it.
		switch (type) {
			case SD_FETCHER: // 如果从SD卡上面加载图片
				imageWorker = new ImageResizer(this, imageWidth, imageHeight);
				break;
			case NET_FETCHER:
				imageWorker = new NetImageFetcher(this, imageWidth, imageHeight);
				break;
			default:
				break;
		}
		setupFetcher(imageWorker);
		return imageWorker;
	}
}
