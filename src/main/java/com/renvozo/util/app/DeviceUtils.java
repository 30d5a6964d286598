/*
 * Caches screen density, width and height in static fields and persists them in SharedPreferences
 * as one "density-width-height" string. saveScreenInfo measures and saves only when nothing is
 * stored yet. The getters reload from that string whenever their field is still zero.
 */
package com.renvozo.util.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.renvozo.util.debug.Debug;

import java.lang.reflect.Field;

/**
 * 设备信息工具
 * 
 * 
 */
public class DeviceUtils {
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static float density = 0;

	/**
	 * 装换dp为px值
	 * 
	 * @param dp
	 * @return px
	 */
	public static int dpToPx(float dp) {
		if (density == 0) {
			loadSavedDeviceValue();
		}
		// Falls back to 1.5 when nothing is saved, and the +0.5 rounds to nearest. Example: 10dp
		// at density 2.0 gives (int)20.5 = 20; at the fallback it gives (int)15.5 = 15.
		double d = density == 0 ? 1.5 : density;
		return (int) (d * dp + 0.5);
	}

	/**
	 * 获取手机屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth() {
		if (screenWidth == 0) {
			loadSavedDeviceValue();
		}
		// Remains 0 when no value has been saved.
		return screenWidth;
	}

	/**
	 * 获取手机屏幕高度
	 * 
	 * @return
	 */
	public static int getScreenHeight() {
		if (screenHeight == 0) {
			loadSavedDeviceValue();
		}
		return screenHeight;
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c;
		Object obj;
		Field field;
		int x, statusBarHeight = 0;
		try {
			// Reads the platform's internal dimen id by reflection; any failure is logged and 0 is
			// returned.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			Debug.logThrowable(e);
		}
		return statusBarHeight;
	}

	/**
	 * 保存屏幕信息
	 * 
	 * @param activity
	 */
	public static void saveScreenInfo(Activity activity) {
		String savedDeviceValue = getSavedDeviceValue();
		// Once a value is saved this does nothing, not even fill the static fields, so later
		// display changes are not re-measured.
		if (savedDeviceValue.length() == 0) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);

			// 获得手机的像素比例
			density = dm.density;
			// 获取手机屏幕宽度
			if (dm.widthPixels > dm.heightPixels) {
				screenWidth = dm.heightPixels;
				screenHeight = dm.widthPixels;
			} else {
				screenWidth = dm.widthPixels;
				screenHeight = dm.heightPixels;
			}
			Debug.info("DeviceUtils","mScreenWidth = " + screenWidth + " mScreenHeight = " + screenHeight + " mDensityValue = " + density);
			SharedPreferences preferences = BaseApplication.getApplication().getSharedPreferences("device_value_key",
					Context.MODE_PRIVATE);
			// apply() writes asynchronously; a stored value looks like "3.0-1080-1920", which
			// loadSavedDeviceValue splits on '-'.
			preferences.edit().putString("device_value", density + "-" + screenWidth + "-" + screenHeight).apply();
		}
	}

	public static boolean isSdkAbove(int sdkVersion) {
		// Strictly greater: isSdkAbove(21) is false on API 21.
		return Build.VERSION.SDK_INT > sdkVersion;
	}

	private static String getSavedDeviceValue() {
		SharedPreferences preferences = BaseApplication.getApplication().getSharedPreferences("device_value_key",
				Context.MODE_PRIVATE);
		return preferences.getString("device_value", "");
	}

	private static void loadSavedDeviceValue() {
		try {
			String savedDeviceValue = getSavedDeviceValue();
			String[] split = savedDeviceValue.split("-");
			// An empty string splits to one element, so nothing loads and the fields stay 0.
			if (savedDeviceValue != null && split.length >= 3) {
				density = Float.parseFloat(split[0]);
				screenWidth = Integer.parseInt(split[1]);
				screenHeight = Integer.parseInt(split[2]);
			}
		} catch (NumberFormatException e) {
			Debug.logThrowable(e);
		}
	}
}
