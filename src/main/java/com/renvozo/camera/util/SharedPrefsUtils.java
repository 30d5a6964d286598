/*
 * Wraps private SharedPreferences files: most helpers use the file named by defaultSpName, while
 * the In variants and clearPrefs take a file name. Writes go through apply on SDK 9 and above and
 * through commit below it; reads return the given default when the key is missing.
 */
package com.renvozo.camera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharedPrefsUtils {
	private static String defaultSpName = "default_sp_name";
	private static String TAG = SharedPrefsUtils.class.getSimpleName();

	public static SharedPreferences getDefaultPrefs() {
		return getPrefs(defaultSpName);
	}

	public static SharedPreferences getPrefs(String spName) {
		// Each call fetches the preferences through the application context, and the platform
		// keeps one instance per file name.
		return CameraBaseApplication.getInstance().getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	/**
	 * 保存int到默认sharedPrefs里面
	 */
	public static void putInt2(final String key, final int value) {
		// apply updates memory at once and writes to disk in the background, returning nothing;
		// commit writes synchronously and serves older SDKs that lack apply.
		if (Build.VERSION.SDK_INT >= 9) {
			getDefaultPrefs().edit().putInt(key, value).apply();
		} else {
			getDefaultPrefs().edit().putInt(key, value).commit();
		}
	}

	/**
	 * 保存String到默认sharedPrefs里面
	 */
	public static void putString2(final String key, final String value) {
		if (Build.VERSION.SDK_INT >= 9) {
			getDefaultPrefs().edit().putString(key, value).apply();
		} else {
			getDefaultPrefs().edit().putString(key, value).commit();
		}
	}

	/**
	 * 保存String到对应sp name的sharedPrefs里面
	 */
	public static void putStringIn(final String spName, final String key, final String value) {
		if (Build.VERSION.SDK_INT >= 9) {
			getPrefs(spName).edit().putString(key, value).apply();
		} else {
			getPrefs(spName).edit().putString(key, value).commit();
		}
	}

	/**
	 * 保存Boolean到默认sharedPrefs里面
	 */
	public static void putBoolean2(final String key, final boolean value) {
		if (Build.VERSION.SDK_INT >= 9) {
			getDefaultPrefs().edit().putBoolean(key, value).apply();
		} else {
			getDefaultPrefs().edit().putBoolean(key, value).commit();
		}
	}

	/**
	 * 从默认sharedPrefs中获取int值
	 * 
	 * @return 如果没有保存过这个key，则返回defValue
	 */
	public static int getInt2(String key, int defValue) {
		// A key saved with a different type makes this read throw ClassCastException.
		return getDefaultPrefs().getInt(key, defValue);
	}

	/**
	 * 从默认sharedPrefs中获取String值
	 */
	public static String getString2(String key, String defValue) {
		return getDefaultPrefs().getString(key, defValue);
	}

	/**
	 * 从对应sp name的sharedPrefs中获取String值
	 */
	public static String getStringIn(String spName, String key, String defValue) {
		return getPrefs(spName).getString(key, defValue);
	}

	/**
	 * 清空一个对应 sp name 的所有数据
	 */
	public static boolean clearPrefs(String spName) {
		SharedPreferences spr = CameraBaseApplication.getInstance().getApplicationContext()
				.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spr.edit();
		// Clearing uses commit on every SDK, so it blocks and returns whether the write succeeded.
		return editor.clear().commit();
	}

	/**
	 * 从默认sharedPrefs中获取Boolean值
	 */
	public static boolean getBoolean2(final String key, final boolean value) {
		return getDefaultPrefs().getBoolean(key, value);
	}
}
