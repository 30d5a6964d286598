/*
 * List fragment that owns one image loader, builds it in onCreate and drives it through the
 * fragment lifecycle. Subclasses choose the loader kind with getFetcherType and may override the
 * placeholder, error-image and cache hooks. imageWidth, imageHeight and cacheDirName are read only
 * while the loader is built, so they must be set before this class's onCreate runs. Once the view
 * exists, the fragment listens to its own list's scrolling. onPause flushes the cache and makes
 * running tasks exit early, onResume lets them run again, and onDestroy closes the cache.
 */
package com.renvozo.util.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AbsListView;

import com.renvozo.util.bitmapfun.util.ImageFetcher;
import com.renvozo.util.bitmapfun.util.ImageCacheParams;
import com.renvozo.util.bitmapfun.util.NetImageFetcher;
import com.renvozo.util.bitmapfun.util.ImageResizer;
import com.renvozo.util.bitmapfun.util.ImageWorker;

/**
 * 
 * <p>Note:本fragment只实现一种Adapter的fragment</p>
 *
 */
public abstract class ListCacheFragment extends ListFragment implements AbsListView.OnScrollListener {
	
	protected abstract ListCacheFragmentFetcherType getFetcherType();
	
	/**
	 * 创建cache
	 * @return 写了默认逻辑
	 */
	public ImageCacheParams createImageCache() {
		// With no name set, the directory defaults to ListCache, and that default is written back
		// into the field.
		if(cacheDirName == null)
			cacheDirName = "ListCache";
		ImageCacheParams cacheParams = new ImageCacheParams(getActivity(), cacheDirName);
		cacheParams.setMemCacheSizePercent(0.25f);
		cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
		return cacheParams;
	}
	
	/**
	 * 配置ImageWorker选项，比如placeHolder
	 * @return 默认返回0
	 */
	public int getPlaceholderResId() {
		return 0;
	}
	
	/**
	 * 配置ImageWorker选项，若返回有一个非0值，则会将这个值作为图片没有的默认图片
	 * @return 默认返回0
	 */
	public int getErrorResId() {
		return 0;
	}
	
	/**
	 * 负责图片处理工作的接口实现类{@link ImageWorker}
	 */
	protected ImageWorker imageFetcher;
	/**
	 * 配置图片缓存区名称，使用createImageCache创建缓存。Note：在创建ImageFetcher之前设置
	 */
	protected String cacheDirName;
	protected int imageWidth, imageHeight;
	
	private void setupFetcher(ImageWorker f) {
		if (f != null) {
			((ImageFetcher)f).setImageSize(imageWidth, imageHeight);
			f.setLoadingImageRes(getPlaceholderResId());
			f.setErrorImageRes(getErrorResId());
			f.setFallbackImage(null);
			f.setImageFadeIn(false);
			// The cache is attached through the host activity's support FragmentManager, so the
			// fragment must already be attached to an activity here.
			f.addImageCache(getActivity().getSupportFragmentManager(), createImageCache());
		}
	}
	private ImageWorker createFetcher() {
		ImageFetcher f = null;
		ListCacheFragmentFetcherType ft = getFetcherType();
		// Each enum value has a case; f would stay null only for a value without one, and
		// setupFetcher then skips it.
		switch(ft) {
		case SD_FETCHER :
			f = new ImageResizer(getActivity(), imageWidth, imageHeight);
			break;
		case NET_FETCHER :
			f = new NetImageFetcher(getActivity(), imageWidth, imageHeight);
			break;
		}
		setupFetcher(f);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageFetcher = createFetcher();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// This abstract class does not define onScroll or onScrollStateChanged, so concrete
		// subclasses must supply them.
		getListView().setOnScrollListener(this);
		// A hint of 0 makes the list draw its real background while scrolling instead of a solid
		// cache color.
		getListView().setCacheColorHint(0);
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		imageFetcher.closeCache();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		imageFetcher.setPauseWork(false);
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	}
}
