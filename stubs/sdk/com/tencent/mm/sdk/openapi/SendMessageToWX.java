/*
 * Stand-in for the WeChat open SDK's SendMessageToWX: the share request (transaction id,
 * message, and scene: 0 a friend, 1 the moments timeline) the app hands to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
