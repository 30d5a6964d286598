package com.weibo.sdk.android;

import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's access token (obfuscated name a_2): a token and the time it expires.
 */
public class a_2 {
	private final String token;
	private long expiresTime;

	/** expiresIn: seconds from now as text; 0 or unreadable means it never expires. */
	public a_2(String token, String expiresIn) {
		this.token = token;
		try {
			long seconds = Long.parseLong(expiresIn);
			expiresTime = seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000;
		} catch (NumberFormatException e) {
			expiresTime = 0;
		}
	}

	/** Whether the session is valid: a token that has not expired. */
	public boolean a() {
		return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}
}
