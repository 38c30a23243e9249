/*
 * Reads one application meta-data entry from the manifest and returns it as text.
 */
package com.st.ctb.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送相关工具类
 */
public class PushUtils {

	/**
	 * 读取AndroidManifest.xml中application的meta-data值，读不到返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				Object value = metaData.get(metaKey);
				// Values of any type are turned into text with toString, so a numeric entry such
				// as 123 comes back as "123".
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when the package is not found or when the application has no meta-data bundle.
		return null;
	}
}
