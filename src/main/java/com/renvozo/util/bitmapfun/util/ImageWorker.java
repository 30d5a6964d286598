package com.renvozo.util.bitmapfun.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.renvozo.util.bitmap.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images into ImageViews on a background thread, through an optional {@link ImageCache}.
 * Subclasses say in {@link #processBitmap(String)} how the bitmap of a data string is made.
 */
public abstract class ImageWorker {
	private static final int FADE_IN_TIME = 200;
	/**
	 * The task loading into each view. Read and written on the main thread only.
	 */
	private static final Map<ImageView, BitmapWorkerTask> TASKS = new WeakHashMap<ImageView, BitmapWorkerTask>();

	protected final Context context;
	ImageCache imageCache;
	private int loadingImageRes;
	private int errorImageRes;
	private Drawable fallbackImage;
	private boolean fadeIn = true;
	private volatile boolean exitTasksEarly;
	private boolean pauseWork;
	private final Object pauseWorkLock = new Object();

	protected ImageWorker(Context context) {
		this.context = context;
	}

	/**
	 * Makes the bitmap of data, on a background thread; null when it can't be had.
	 */
	protected abstract Bitmap processBitmap(String data);

	public void loadImage(String data, ImageView imageView, DrawableHolder holder) {
		loadImage(data, imageView, null, holder);
	}

	/**
	 * Shows the image of data in imageView: at once when the memory cache has it, else after
	 * processBitmap, with holder's picture or the loading image meanwhile. A null data is ignored.
	 */
	public void loadImage(String data, ImageView imageView, ImageLoadCallback callback, DrawableHolder holder) {
		if (data == null) {
			return;
		}
		BitmapDrawable value = imageCache != null ? imageCache.getBitmapFromMemCache(data) : null;
		if (value != null) {
			cancelWork(imageView);
			imageView.setImageDrawable(value);
			if (callback != null) {
				callback.onImageLoaded(imageView, value);
			}
		} else if (cancelPotentialWork(data, imageView)) {
			BitmapWorkerTask task = new BitmapWorkerTask(data, imageView, callback);
			TASKS.put(imageView, task);
			imageView.setImageDrawable(getLoadingDrawable(holder));
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * holder's bitmap, else its drawable, else the loading image, else the fallback image.
	 */
	private Drawable getLoadingDrawable(DrawableHolder holder) {
		Resources res = context.getResources();
		if (holder != null && BitmapUtils.isValid(holder.bitmap)) {
			return new BitmapDrawable(res, holder.bitmap);
		}
		Drawable drawable = holder != null ? holder.drawable : null;
		if (drawable == null) {
			drawable = loadingImageRes != 0 ? res.getDrawable(loadingImageRes) : fallbackImage;
		}
		// A drawable shared by many views gets a copy of its own in each.
		return drawable != null && drawable.getConstantState() != null ? drawable.getConstantState().newDrawable(res)
				: drawable;
	}

	public void setLoadingImageRes(int resId) {
		loadingImageRes = resId;
	}

	/**
	 * Shown when an image can't be had; 0 leaves the loading picture in place.
	 */
	public void setErrorImageRes(int resId) {
		errorImageRes = resId;
	}

	/**
	 * Shown while loading when neither the caller's holder nor a loading image resource gives one.
	 */
	public void setFallbackImage(Drawable drawable) {
		fallbackImage = drawable;
	}

	public void setImageFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	/**
	 * Uses the cache that params names, kept in fragmentManager across configuration changes.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCacheParams params) {
		imageCache = ImageCache.getInstance(fragmentManager, params);
	}

	/**
	 * Path of the disk cache file of data, less its ".0" ending; null without a cache.
	 */
	public String getCachePath(String data) {
		return imageCache != null ? imageCache.getCachePath(data) : null;
	}

	/**
	 * While true, tasks not yet started wait, e.g. during a fling.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			if (!pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * While true, tasks skip their work and show nothing; it also lifts a pause.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		setPauseWork(false);
	}

	public void flushCache() {
		if (imageCache != null) {
			imageCache.flush();
		}
	}

	/**
	 * Lifts a pause, so that no task of a screen that goes away waits for ever, and trims the disk
	 * cache. A directory of files has nothing else to close.
	 */
	public void closeCache() {
		setPauseWork(false);
		flushCache();
	}

	/**
	 * Cancels the load running for imageView, if any.
	 */
	public static void cancelWork(ImageView imageView) {
		BitmapWorkerTask task = TASKS.remove(imageView);
		if (task != null) {
			task.cancel(true);
		}
	}

	/**
	 * False when imageView is already loading data; else cancels its other load.
	 */
	private static boolean cancelPotentialWork(String data, ImageView imageView) {
		BitmapWorkerTask task = TASKS.get(imageView);
		if (task != null && data.equals(task.data)) {
			return false;
		}
		cancelWork(imageView);
		return true;
	}

	private void setImageDrawable(ImageView imageView, Drawable drawable) {
		if (fadeIn) {
			TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT), drawable });
			imageView.setImageDrawable(transition);
			transition.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageDrawable(drawable);
		}
	}

	private class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable> {
		final String data;
		private final WeakReference<ImageView> imageViewReference;
		private final ImageLoadCallback callback;
		/**
		 * Set when processBitmap ran and gave nothing.
		 */
		private boolean failed;

		BitmapWorkerTask(String data, ImageView imageView, ImageLoadCallback callback) {
			this.data = data;
			this.imageViewReference = new WeakReference<ImageView>(imageView);
			this.callback = callback;
		}

		@Override
		protected BitmapDrawable doInBackground(Void... params) {
			synchronized (pauseWorkLock) {
				while (pauseWork && !isCancelled()) {
					try {
						pauseWorkLock.wait();
					} catch (InterruptedException e) {
						// cancel(true) interrupts; the loop then sees isCancelled()
					}
				}
			}
			Bitmap bitmap = null;
			if (!isCancelled() && imageViewReference.get() != null && !exitTasksEarly) {
				bitmap = processBitmap(data);
				failed = bitmap == null;
			}
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			if (imageCache != null) {
				imageCache.addBitmapToMemCache(data, drawable);
			}
			return drawable;
		}

		@Override
		protected void onPostExecute(BitmapDrawable value) {
			ImageView imageView = imageViewReference.get();
			if (imageView == null || TASKS.get(imageView) != this) {
				return;
			}
			TASKS.remove(imageView);
			if (value != null && !exitTasksEarly) {
				setImageDrawable(imageView, value);
				if (callback != null) {
					callback.onImageLoaded(imageView, value);
				}
			} else {
				if (failed && errorImageRes != 0) {
					imageView.setImageResource(errorImageRes);
				}
				if (callback != null) {
					callback.onLoadCancelled(!failed);
				}
			}
		}

		@Override
		protected void onCancelled(BitmapDrawable value) {
			if (callback != null) {
				callback.onLoadCancelled(true);
			}
		}
	}
}
