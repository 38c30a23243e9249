/*
 * Stand-in for the analytics SDK's StatService. Nothing is sent anywhere; the calls do nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static synchronized void onResume(Context context) {
	}

	public static synchronized void onPause(Context context) {
	}
}
