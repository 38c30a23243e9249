/*
 * Lazily creates one shared wrapper around the default SharedPreferences and reads and writes
 * string values through it.
 */
package com.st.ctb.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用的SharedPreferences读写
 */
public class SharedUtils {

	private static SharedUtils sharedUtils;

	private SharedPreferences preferences;

	private SharedUtils(Context context) {
		// Keeping the application context means the static instance does not hold whichever
		// context first called instance; later context arguments are ignored.
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public synchronized static SharedUtils instance(Context context) {
		if (sharedUtils == null) sharedUtils = new SharedUtils(context);
		return sharedUtils;
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean result is dropped.
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
}
