/*
 * Static access to the app's default SharedPreferences, obtained from
 * CTBApplication.getRootContext() on each call so callers need no Context; each getter returns the
 * stored value or the given default, and each put writes one key with a synchronous commit().
 */
package com.st.ctb.db;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.st.ctb.CTBApplication;

/**
 * 应用的SharedPreferences读写（不需传入Context）
 */
public class SharedPreferenceProvider {

	private static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(CTBApplication.getRootContext());
	}

	/**
	 * 是否需要显示引导页
	 */
	public static boolean getIsGuide(String key, boolean defValue) {
		// Works for any boolean key; only the key decides which flag is read.
		return getPreferences().getBoolean(key, defValue);
	}

	public static void putIsGuide(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}
}
