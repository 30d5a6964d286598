package com.weibo.sdk.android.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.d;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's single sign-on handler (obfuscated name a.a). There is no Weibo
 * client here: the install has one Weibo account, whose id is drawn at its first sign-in and kept
 * in the app's preferences, and each authorisation completes at once with a fresh token for it
 * that expires in an hour. The token is the account id, a dot and a random part, so that the
 * stand-in server tells the account from the token alone.
 */
public class a {
	private final Activity activity;

	public a(Activity activity, b_2 weibo) {
		this.activity = activity;
	}

	/** Authorises and hands the token to the listener. */
	public void a(d listener) {
		SharedPreferences account = activity.getSharedPreferences("weibo_sso", Context.MODE_PRIVATE);
		String uid = account.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + (long) (new Random().nextDouble() * 9000000000L));
			account.edit().putString("uid", uid).commit();
		}
		Bundle values = new Bundle();
		values.putString("access_token", uid + "." + UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "3600");
		values.putString("uid", uid);
		values.putString("userName", "");
		listener.a(values);
	}

	/** Result of the Weibo client's activity: none comes back here. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
