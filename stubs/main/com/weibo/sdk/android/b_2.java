package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's app entry (obfuscated name b_2). Nothing checks the app key here.
 */
public class b_2 {
	/** Returns the entry for this app key and redirect URL. */
	public static b_2 a(String appKey, String redirectUrl) {
		return new b_2();
	}
}
