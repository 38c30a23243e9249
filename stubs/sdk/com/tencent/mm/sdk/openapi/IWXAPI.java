/*
 * Stand-in for the WeChat open SDK's IWXAPI: the handle the app registers its app id with and
 * sends share requests through. Made by WXAPIFactory, which keeps what it is told.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
