/*
 * Wraps the native filter library in a small state machine. A picture enters native memory through
 * onPictureTaken or insertImage. getProcessedBitmap applies an effect and fetches the result, and
 * savePicture or savePictureWithLevel writes it out. The imageLoaded and effectApplied flags,
 * together with the last effect id and intensity, decide whether a native render call is needed,
 * so repeated requests for the same effect skip the native work. initialize sends the context, a
 * probe bitmap and a NEON flag to the native side.
 */
package com.renvozo.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.renvozo.camera.util.ResourcesUtils;
import com.renvozo.filter.FilterJNI;
import com.renvozo.helper.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * 滤镜引擎类，封装了对Native层滤镜功能的调用
 */
public class FilterEngine {
	/**
	 * Last effect id and intensity sent to native code; the save methods reuse them to render
	 * again before saving.
	 */
	private int effectId = 0;
	private float effectIntensity = 1f;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * True once the current image has passed through applyEffect; cleared whenever a new image
	 * arrives, so the next applyEffect always reaches native code.
	 */
	private boolean effectApplied = false;
	private boolean dataReady = false;
	/**
	 * Gate for every native render and save call; set by onPictureTaken, and by insertImage from
	 * the native result.
	 */
	private boolean imageLoaded = false;

	static {
		// 优先同时加载faceppapi库，失败时只加载mtmeipai-jni库
		try {
			System.loadLibrary("faceppapi");
			System.loadLibrary("mtmeipai-jni");
		} catch (UnsatisfiedLinkError e) {
			// Reached when either load fails, including when faceppapi loaded but mtmeipai-jni did
			// not; a second failure here escapes class initialization.
			System.loadLibrary("mtmeipai-jni");
		}
	}

	/**
	 * applyEffect 作用：调用Native函数实现滤镜的渲染处理
	 * @param resetCache
	 *            传给Native层的重置缓存标志，为true时必定重新渲染
	 * @param intensity
	 *            渲染的力度
	 * */
	private void applyEffect(int effect, boolean resetCache, float intensity) {
		if (!imageLoaded) {
			return;
		}
		// 如果图片未渲染、效果或渲染强度跟上次不同，或重置了缓存，则重新调用native层滤镜渲染函数
		if (effectId != effect || effectIntensity != intensity || resetCache
				|| !effectApplied) {
			effectId = effect; // 记录当前的效果
			effectIntensity = intensity;
			FilterJNI.procEffect(effect, resetCache, intensity);
		}
		// Set even when the native call was skipped, so a repeated call with the same arguments is
		// a no-op: applyEffect(5, false, 1f) twice renders only once.
		effectApplied = true;
	}

	/**
	 * checkColorSupport 作用：从Asset解码一个ARGB_8888格式的Bitmap，交给底层检测颜色格式
	 */
	private void checkColorSupport(InputStream stream) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		// Full-size decode in ARGB_8888, matching the ARGB8888 check the bitmap is handed to
		// below.
		option.inJustDecodeBounds = false;
		option.inSampleSize = 1;
		option.inPreferredConfig = Bitmap.Config.ARGB_8888;
		option.inPurgeable = true;
		option.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeStream(stream,null,option);
		Logger.logInfo("devuser", "EffectModule--->NDKColorCheck");
		FilterJNI.NDKCheckColorARGB8888Index(bitmap);
		bitmap.recycle(); // 回收Bitmap数据
	}

	/** 
	 * getProcessedBitmap 获取经native层处理过的Bitmap数据
	 * @param effect 
	 *            ID
	 * @param intensity
	 *            渲染强度
	 * */
	public Bitmap getProcessedBitmap(int effect, float intensity) {
		Bitmap bitmap = null;
		if (imageLoaded) {
			Log.e("devuser", "Java--->Process Data");
			// With resetCache false, native code is called only if the effect, the intensity or
			// the loaded image changed since the last render.
			applyEffect(effect, false, intensity);
			// Native code can return null; this method then returns null, as it does when no image
			// is loaded.
			Bitmap screenBitmap = FilterJNI.getScreenBitmap();
			if (screenBitmap != null) {
				Logger.logInfo("devuser",
						"EffectModule--->getBitmap From NDK success Width="
								+ screenBitmap.getWidth() + " Height="
								+ screenBitmap.getHeight());
				bitmap = screenBitmap;
			} else {
				Logger.logInfo("devuser",
						"EffectModule--->getBitmap From NDK failed");
			}
		}
		return bitmap;
	}

	public void onSizeChanged(int width, int height, int imageWidth,
			int imageHeight) {
		FilterJNI.onSizeChanged(width, height, imageWidth, imageHeight);
	}

	public void initialize(Context context) {
		FilterJNI.APKValidate(context);
		try {
			// An IOException from opening the asset is printed and swallowed, so initialization
			// still goes on to the NEON call.
			InputStream stream = ResourcesUtils.getResources2().getAssets().open("real_filter/ndk_check_color.bmp");// 获取指定路径下位图数据
			checkColorSupport(stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FilterJNI.NDKIsSupportNeon(false);
	}

	public void onPictureTaken(byte[] data, int width, int height) {
		Logger.logInfo("devuser", "EffectModule--->onCameraTake  DataLength="+data.length);
		imageLoaded = true; // 设置数据已加载（用于以后的滤镜渲染函数看是否调用Native层代码）
		effectApplied = false; // 重置效果已应用标志
		FilterJNI.onNativePictureTaken(data, width, height);
	}

	/** 释放Native层内存 */
	public boolean releaseMemory() {
		return FilterJNI.onReleaseMemory();
	}

	/**  插入一张图片到渲染 */
	public boolean insertImage(String path) {
		boolean result = FilterJNI.onNativeInsertImageByPath(path);
		// imageLoaded follows the native result; effectApplied is always cleared.
		imageLoaded = result;
		effectApplied = false;
		return result;
	}

	/**
	 * savePicture 作用：保存图片 参数：
	 * @param resetCache
	 *            为false时保存前先重新渲染当前效果
	 * */
	public boolean savePicture(String path, boolean resetCache) {
		// Without a loaded image nothing is saved and false is returned without any native call.
		if (!imageLoaded) {
			return false;
		}

		// When the caller passes false, the cached effect is rendered again with the cache reset
		// before the native save; with true the flag goes straight to onSavePicture and nothing is
		// rendered here.
		if (!resetCache) {
			Logger.logWarn("devuser", "EffectModule--->save Proccessed Data");
			applyEffect(effectId, true, effectIntensity);
		}

		boolean result = FilterJNI.onSavePicture(path, resetCache);

		return result;
	}

	/** savePictureWithLevel 按指定等级保存图片  */ 
	public boolean savePictureWithLevel(String path, boolean applyEffect,
			int level) {
		if (!imageLoaded) {
			return false;
		}

		// Same render-before-save rule as savePicture, keyed on applyEffect being false; level is
		// passed to native code unchanged.
		if (!applyEffect) {
			Logger.logWarn("devuser", "EffectModule--->save Proccessed Data");
			applyEffect(effectId, true, effectIntensity);
		}

		boolean result = FilterJNI.onSavePictureWithLevel(path, applyEffect, level);

		return result;
	}
}
