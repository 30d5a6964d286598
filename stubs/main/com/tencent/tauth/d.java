package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ SDK's entry (obfuscated name d). There is no QQ client here: a login
 * completes at once with a fresh token that expires in an hour.
 */
public class d {
	/** Creates the entry for an app id. */
	public static d a(String appId, Context context) {
		return new d();
	}

	/** Logs in with the scope and hands the token to the listener. */
	public void a(Activity activity, String scope, c listener) {
		JSONObject values = new JSONObject();
		try {
			values.put("access_token", UUID.randomUUID().toString().replace("-", ""));
			values.put("expires_in", "3600");
			values.put("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		} catch (JSONException ex) {
			throw new IllegalStateException(ex);
		}
		listener.onComplete(values);
	}

	/** Result of the QQ client's activity: none comes back here. */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	/** Logs out: no session is kept here. */
	public void a(Context context) {
	}
}
