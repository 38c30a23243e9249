/*
 * Stand-in for the push service SDK's PushManager. No push service can be reached here, so it
 * only keeps what it is told: whether work was started (with which login type and key) or
 * stopped. Tests read that state through the static getters.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static boolean working;
	private static int loginType = -1;
	private static String apiKey;

	public static synchronized void startWork(Context context, int type, String key) {
		working = true;
		loginType = type;
		apiKey = key;
	}

	public static synchronized void stopWork(Context context) {
		working = false;
	}

	public static synchronized void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
	}

	public static synchronized boolean isWorking() {
		return working;
	}

	public static synchronized int getLoginType() {
		return loginType;
	}

	public static synchronized String getApiKey() {
		return apiKey;
	}
}
