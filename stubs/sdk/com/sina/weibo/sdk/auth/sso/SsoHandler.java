/*
 * Stand-in for the Weibo SDK's SsoHandler, which finishes a sign-in through the Weibo client
 * from the activity result. No Weibo client exists here, so it only keeps the last result
 * handed to it (static getters).
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
	private static int lastRequestCode;
	private static int lastResultCode;
	private static Intent lastData;

	public SsoHandler(Activity activity, String appKey) {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		synchronized (SsoHandler.class) {
			lastRequestCode = requestCode;
			lastResultCode = resultCode;
			lastData = data;
		}
	}

	public static synchronized int getLastRequestCode() {
		return lastRequestCode;
	}

	public static synchronized int getLastResultCode() {
		return lastResultCode;
	}

	public static synchronized Intent getLastData() {
		return lastData;
	}
}
