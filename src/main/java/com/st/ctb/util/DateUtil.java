/*
 * Formats a Date, or the current time, with a SimpleDateFormat pattern in the default locale.
 */
package com.st.ctb.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class DateUtil {

	/**
	 * 按给定格式把日期转成字符串
	 */
	public static String formatDate2Str(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按给定格式取当前时间
	 */
	public static String getFormatTime(String pattern) {
		return formatDate2Str(new Date(), pattern);
	}
}
