/*
 * Null-tolerant string helpers: isEmpty also treats whitespace-only text as empty, and toString
 * simply returns valueOf.
 */
package com.st.ctb.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 是否为空：null、空串或只有空白字符
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 转成字符串，null转为空串
	 */
	public static String valueOf(Object obj) {
		return obj == null ? "" : String.valueOf(obj);
	}

	/**
	 * 转成显示用的字符串，null转为空串
	 */
	public static String toString(Object obj) {
		return valueOf(obj);
	}
}
