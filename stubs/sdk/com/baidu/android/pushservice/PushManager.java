/*
 * Stand-in for the push service SDK's PushManager. No push service can be reached here, so it
 * only keeps what it is told: whether work was started (with which login type and key) or
 * stopped, and the notification builder set under each id. Tests read that state through the
 * static getters.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.SparseArray;

public class PushManager {
	private static boolean working;
	private static int loginType = -1;
	private static String apiKey;
	private static final SparseArray<CustomPushNotificationBuilder> builders = new SparseArray<CustomPushNotificationBuilder>();

	public static synchronized void startWork(Context context, int type, String key) {
		working = true;
		loginType = type;
		apiKey = key;
	}

	public static synchronized void stopWork(Context context) {
		working = false;
	}

	public static synchronized void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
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

	public static synchronized CustomPushNotificationBuilder getNotificationBuilder(int id) {
		return builders.get(id);
	}
}
