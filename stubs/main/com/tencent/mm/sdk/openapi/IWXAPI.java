package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK's IWXAPI: the members the app calls.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
