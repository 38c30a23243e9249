/*
 * Stateless helpers: regex search for the first or all matches, dip-to-pixel conversion, a prefix
 * check on phone numbers, reads of the line number, SIM serial and device ID through
 * TelephonyManager, a URL-encoded device model, and prefixing relative paths with a fixed host.
 * The telephony and model getters swallow any exception and return their initial value.
 */
package com.st.ctb.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具类
 * <p/>
 * 该类包含一些通用的工具方法
 */
public class Utils {
	/**
	 * 在字符串中找到和正则表达式相同的项, 只返回第一个, 如果不存在, 则返回空字符串
	 *
	 * @param str
	 *            目标字符串
	 * @param exp
	 *            正则表达式
	 * @return 正则表达式匹配结果
	 */
	public static String findMatch(String str, String exp) {
		// The pattern is compiled on every call, and an invalid exp throws PatternSyntaxException.
		// For example, ("a12b345", "\\d+") gives "12".
		Pattern pat = Pattern.compile(exp);
		Matcher mat = pat.matcher(str);
		if (mat.find()) {
			return mat.group();
		} else {
			return "";
		}
	}

	/**
	 * 在字符串中找到和正则表达式相同的项, 返回所有的, 如果不存在, 则返回空列表
	 *
	 * @param str
	 *            目标字符串
	 * @param exp
	 *            正则表达式
	 * @return 正则表达式匹配结果
	 */
	public static List<String> findMatches(String str, String exp) {
		List<String> matches = new ArrayList<String>();
		Pattern pat = Pattern.compile(exp);
		Matcher mat = pat.matcher(str);
		// Collects each successive whole match, so ("a12b345", "\\d+") gives ["12", "345"].
		while (mat.find()) {
			matches.add(mat.group());
		}
		return matches;
	}

	/**
	 * 根据手机分辨率从dip的单位转成为px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dip at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 检查手机号是否是电信号码
	 *
	 * @param phoneNumber 手机号码
	 * @return 是电信返回true,否则false
	 */
	public static boolean isTelecomNumber(String phoneNumber) {
		boolean isTele = false;
		try {
			String regExp = "^[1](33|53|80|89)[0-9]{8}";
			// matches() must cover the whole string, so only 11 digits starting 133, 153, 180 or
			// 189 pass, e.g. "13312345678". A null number throws inside the try and gives false.
			isTele = phoneNumber.matches(regExp);
		} catch (Exception ignored) {

		}
		return isTele;
	}

	/**
	 * 获取本机的手机号码
	 *
	 * @param context 上下文
	 * @return 本机手机号码，如查找不到则返回空串
	 */
	public static String getSelfPhoneNumber(Context context) {
		String phoneNumber = "";
		try {
			TelephonyManager phoneManger = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception here, such as a missing permission, leaves the "" set above. The same
			// pattern is used for the SIM serial and IMEI reads below.
			phoneNumber = phoneManger.getLine1Number();
		} catch (Exception ignored) {

		}
		return phoneNumber;
	}

	/**
	 * 获取本机的SIM卡序列号
	 *
	 * @param context 上下文
	 * @return 如查找不到则返回空串
	 */
	public static String getSelfPhoneUIMNo(Context context) {
		String uimNo = "";
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			uimNo = manager.getSimSerialNumber();
		} catch (Exception ignored) {

		}
		return uimNo;
	}

	/**
	 * 获取本机的手机IMEI号
	 *
	 * @param context 上下文
	 * @return 如查找不到则返回空串
	 */
	public static String getSelfPhoneIMEINo(Context context) {
		String imeiNo = "";
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imeiNo = manager.getDeviceId();
		} catch (Exception ignored) {

		}
		return imeiNo;
	}

	/**
	 * 获取本机的款式型号
	 *
	 * @return 获取本机的款式型号, 如果查找不到,则返回 unknow
	 */
	public static String getSelfPhoneType() {
		String phoneModel = "unknow";
		try {
			phoneModel = URLEncoder.encode(String.valueOf(Build.MODEL), "UTF-8").replace(",", ".");

		} catch (Exception ignored) {
		}
		return phoneModel;
	}

	public static String getPath(String path) {
		// Anything starting with "http", including "https" URLs, is returned unchanged, while
		// "/api/x" gets the fixed host prepended. A null path throws NullPointerException.
		if (!path.startsWith("http"))
			return "http://www.service.example" + path;
		else
			return path;
	}
}
