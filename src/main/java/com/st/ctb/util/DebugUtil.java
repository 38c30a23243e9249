/*
 * Writes debug-level log lines only when BuildConfig.DEBUG is true, so release builds log nothing
 * through it.
 */
package com.st.ctb.util;

import android.util.Log;

import com.st.ctb.BuildConfig;

/**
 * 调试日志，只在调试版输出
 */
public class DebugUtil {

	public static void dLog(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.d(tag, msg);
	}
}
