/*
 * Shows a short toast with the given message in the given context.
 */
package com.st.ctb.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面提示工具类
 */
public class UIUtils {

	/**
	 * 短时间显示一条提示
	 */
	public static void alert(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
