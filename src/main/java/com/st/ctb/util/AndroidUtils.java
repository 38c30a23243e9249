/*
 * Reads the app's versionName from the package manager for its own package name, and converts dip
 * values to pixels using the screen density.
 */
package com.st.ctb.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息及尺寸换算工具类
 */
public class AndroidUtils {

	/**
	 * 取当前应用的版本名（versionName），取不到时为空串
	 */
	public static String getAppVersionName(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 根据手机分辨率从dip的单位转成为px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 9 dip at density 1.5 is
		// 13.5, plus 0.5 gives 14.0, cast to 14.
		return (int) (dipValue * scale + 0.5f);
	}
}
