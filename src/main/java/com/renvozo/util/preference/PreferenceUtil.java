package com.renvozo.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renvozo.util.app.BaseApplication;

/**
 * The app's settings. Calls without a file name share the default preferences of the application;
 * the 3-argument puts and getPreferences use a named file.
 */
public class PreferenceUtil {

	/** The default store behind every call without a file name. */
	public static SharedPreferences getInstance() {
		return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getApplication());
	}

	public static SharedPreferences getPreferences(String file) {
		return BaseApplication.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * The stored value when it has the type of def (String, Integer, Boolean...), otherwise def.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(String key, T def) {
		Object value = getInstance().getAll().get(key);
		return def.getClass().isInstance(value) ? (T) value : def;
	}

	/**
	 * Stores an Integer or a Boolean as such and a String as a String; a null value removes the key.
	 */
	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = getInstance().edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.apply();
	}

	public static boolean getBoolean(String key, boolean def) {
		return getInstance().getBoolean(key, def);
	}

	public static void putBoolean(String key, boolean value) {
		getInstance().edit().putBoolean(key, value).apply();
	}

	public static String getString(String key, String def) {
		return getInstance().getString(key, def);
	}

	public static int getInt(String key, int def) {
		return getInstance().getInt(key, def);
	}

	/**
	 * For settings saved as text under an int-like name, such as the nearby gender filter ("male").
	 */
	public static String getInt(String key, String def) {
		return getString(key, def);
	}

	public static void putInt(String file, String key, int value) {
		getPreferences(file).edit().putInt(key, value).apply();
	}

	public static void putFloat(String file, String key, float value) {
		getPreferences(file).edit().putFloat(key, value).apply();
	}

	public static void putString(String file, String key, String value) {
		getPreferences(file).edit().putString(key, value).apply();
	}

	public static void putBoolean(String file, String key, boolean value) {
		getPreferences(file).edit().putBoolean(key, value).apply();
	}

	public static void putLong(String file, String key, long value) {
		getPreferences(file).edit().putLong(key, value).apply();
	}
}
