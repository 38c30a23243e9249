/*
 * Stand-in for the analytics SDK's StatService. Nothing is sent anywhere; it keeps which page
 * (the class name of the context handed in) was resumed and paused last, and how many times
 * each call was made, readable through the static getters.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	private static String lastResumed;
	private static String lastPaused;
	private static int resumeCount;
	private static int pauseCount;

	public static synchronized void onResume(Context context) {
		lastResumed = context.getClass().getName();
		resumeCount++;
	}

	public static synchronized void onPause(Context context) {
		lastPaused = context.getClass().getName();
		pauseCount++;
	}

	public static synchronized String getLastResumed() {
		return lastResumed;
	}

	public static synchronized String getLastPaused() {
		return lastPaused;
	}

	public static synchronized int getResumeCount() {
		return resumeCount;
	}

	public static synchronized int getPauseCount() {
		return pauseCount;
	}
}
