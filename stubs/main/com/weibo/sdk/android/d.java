package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's authorisation listener (obfuscated name d).
 */
public interface d {
	/** Authorised: values hold access_token, expires_in (seconds), uid and userName. */
	void a(Bundle values);

	void a(WeiboDialogError error);

	void a(WeiboException error);

	/** Cancelled by the user. */
	void a();
}
