package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics: records nothing.
 */
public class MobclickAgent {
	/** Turns the SDK's own crash report on or off. */
	public static void a(boolean enabled) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
