package com.weibo.sdk.android.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.d;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's single sign-on handler (obfuscated name a.a). There is no Weibo
 * client here: an authorisation completes at once with a fresh token that expires in an hour.
 */
public class a {
	public a(Activity activity, b_2 weibo) {
	}

	/** Authorises and hands the token to the listener. */
	public void a(d listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "3600");
		values.putString("uid", "");
		values.putString("userName", "");
		listener.a(values);
	}

	/** Result of the Weibo client's activity: none comes back here. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
