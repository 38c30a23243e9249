/*
 * Stand-in for the WeChat open SDK's WXAPIFactory. No WeChat client exists here: the handle it
 * makes keeps the last request handed to it, readable through the static getter.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private static SendMessageToWX.Req lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				synchronized (WXAPIFactory.class) {
					lastRequest = req;
				}
				return true;
			}
		};
	}

	public static synchronized SendMessageToWX.Req getLastRequest() {
		return lastRequest;
	}
}
