/*
 * Caches the screen's density and portrait-oriented size, measured once from an activity and kept
 * in a private preferences file as "density-width-height" so that later processes can read them
 * without an activity. In a fresh process, saveScreenInfo must have stored that text before any
 * getter runs, because the getters fill the static fields by parsing it. Also exposes the device
 * model, the release string and an SDK comparison.
 */
package com.renvozo.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

public class DeviceUtils {

	/**
	 * Zero means not yet loaded; each getter calls loadDeviceValue when its field is zero.
	 */
	private static float density = 0.0f;
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	public static int getScreenWidth() {
		if (screenWidth == 0) {
			loadDeviceValue();
		}
		return screenWidth;
	}

	public static void saveScreenInfo(Activity activity) {

		// Runs only while nothing is saved, so the first measurement is kept for good.
		if (getSavedDeviceValue().length() == 0) {
			Display displayInfo = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			displayInfo.getMetrics(metrics);
			// 高宽的计算
			density = metrics.density;
			// Width always holds the shorter side: a 1920x1080 landscape reading becomes width
			// 1080 and height 1920.
			if (metrics.widthPixels > metrics.heightPixels) {
				screenWidth = metrics.heightPixels;
				screenHeight = metrics.widthPixels;
			} else {
				screenWidth = metrics.widthPixels;
				screenHeight = metrics.heightPixels;
			}

			Debug.verbose("DeviceUtils", "mScreenWidth = " + screenWidth + " mScreenHeight = " + screenHeight
					+ " mDensityValue = " + density);

			SharedPreferences prefs = CameraBaseApplication.getInstance().getSharedPreferences("device_value_key", Context.MODE_PRIVATE);
			prefs.edit().putString("device_value", density + "-" + screenWidth + "-" + screenHeight).apply();
		}
	}

	public static boolean isSdkAbove(int sdkVersion) {
		// Strictly greater: isSdkAbove(19) is false on SDK 19.
		return Build.VERSION.SDK_INT > sdkVersion;
	}

	public static int getScreenHeight() {
		if (screenHeight == 0) {
			loadDeviceValue();
		}
		return screenHeight;
	}

	public static float getDensity() {
		if (density == 0.0f) {
			loadDeviceValue();
		}
		return density;
	}

	public static String getModel() {
		return android.os.Build.MODEL;
	}

	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 从SharedPreferences里面获取 对应的device信息
	 */
	private static String getSavedDeviceValue() {
		SharedPreferences prefs = CameraBaseApplication.getInstance().getSharedPreferences("device_value_key", Context.MODE_PRIVATE);
		return prefs.getString("device_value", "");
	}

	private static void loadDeviceValue() {
		String str = getSavedDeviceValue();
		// With nothing saved, the split yields a single empty part and the float parse throws.
		String[] strAr = str.split("-");
		density = Float.parseFloat(strAr[0]);
		screenWidth = Integer.parseInt(strAr[1]);
		screenHeight = Integer.parseInt(strAr[2]);
	}
}
