/*
 * Validates user input strings; a null number returns false instead of throwing.
 */
package com.st.ctb.util;

/**
 * 输入校验工具类
 */
public class ExUtils {

	/**
	 * 是否为手机号码：1开头，第二位3-9，共11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}
}
