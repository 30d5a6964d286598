package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK's WXWebpageObject.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
