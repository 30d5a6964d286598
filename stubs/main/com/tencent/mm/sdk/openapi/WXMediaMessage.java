package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK's WXMediaMessage, holding a web page.
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
