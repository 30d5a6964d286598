package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's result listener (obfuscated name c).
 */
public interface c {
	/** Authorised: access_token, expires_in (seconds) and openid. */
	void onComplete(JSONObject values);

	void onError(e error);

	void onCancel();
}
