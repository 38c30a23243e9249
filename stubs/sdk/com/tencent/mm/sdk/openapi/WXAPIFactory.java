/*
 * Stand-in for the WeChat open SDK's WXAPIFactory. No WeChat client exists here: the handle it
 * makes keeps the app id it was created and registered with and the last request handed to it,
 * readable through the static getters.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private static String createdAppId;
	private static String registeredAppId;
	private static SendMessageToWX.Req lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		synchronized (WXAPIFactory.class) {
			createdAppId = appId;
		}
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				synchronized (WXAPIFactory.class) {
					registeredAppId = appId;
				}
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

	public static synchronized String getCreatedAppId() {
		return createdAppId;
	}

	public static synchronized String getRegisteredAppId() {
		return registeredAppId;
	}

	public static synchronized SendMessageToWX.Req getLastRequest() {
		return lastRequest;
	}
}
