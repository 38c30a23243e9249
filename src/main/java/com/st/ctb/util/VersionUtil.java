/*
 * Reads the app's versionCode from the package manager for its own package name.
 */
package com.st.ctb.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本号工具类
 */
public class VersionUtil {

	/**
	 * 取当前应用的版本号（versionCode），取不到时为0
	 */
	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
