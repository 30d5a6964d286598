package com.renvozo.meipai.view.guide;

import android.content.Context;

import com.renvozo.util.preference.PreferenceUtil;

/**
 * How often each one-time guide (KEY_GUIDE_COMMENT, KEY_GUIDE_NEARBY) was shown, kept in the app's
 * default preferences under that key. A guide never shown counts 0. The context is not needed:
 * PreferenceUtil always uses the application's preferences.
 */
public class GuideHelper {

	public static int getGuideCount(Context context, String key) {
		return PreferenceUtil.getInt(key, 0);
	}

	public static void setGuideCount(Context context, String key, int count) {
		PreferenceUtil.put(key, count);
	}
}
