package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK's SendMessageToWX: the request the app sends.
 */
public class SendMessageToWX {
	public static class Req {
		/** Scene value that posts to Moments; 0 is a chat. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
