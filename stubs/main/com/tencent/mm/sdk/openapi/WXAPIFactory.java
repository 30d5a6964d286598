package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat open SDK's WXAPIFactory. The api it makes talks to no WeChat app: it
 * reports the timeline-capable API level and accepts every request, sending it nowhere.
 */
public class WXAPIFactory {
	/** The lowest WeChat API level that can post to Moments. */
	private static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return TIMELINE_SUPPORTED_SDK_INT;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				return req != null && req.message != null;
			}
		};
	}
}
