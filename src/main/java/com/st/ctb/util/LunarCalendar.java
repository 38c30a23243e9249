/*
 * Finds fixed Gregorian holidays by table lookup and computes solar term days from the century
 * formula plus per-year corrections. getSoralTerm tests only the two terms of the requested month,
 * asking getTermDay for each and comparing with the day.
 */
package com.st.ctb.util;

/**
 * 节日与二十四节气
 * <p/>
 * 节日按公历月日查表；节气日期按21世纪（2001-2100年）的通用公式计算：
 * 日 = [Y*D+C]-L，Y为年份后两位（2100年取100），D=0.2422，C为各节气的世纪常数，
 * L为闰年数[Y/4]（小寒、大寒、立春、雨水在1、2月，用[(Y-1)/4]），另有少数年份需加减一日。
 */
public class LunarCalendar {

	/** 公历节日：月、日、名称 */
	private static final Object[][] HOLIDAYS = {
			{1, 1, "元旦"}, {2, 14, "情人节"}, {3, 8, "妇女节"}, {3, 12, "植树节"},
			{4, 1, "愚人节"}, {5, 1, "劳动节"}, {5, 4, "青年节"}, {6, 1, "儿童节"},
			{7, 1, "建党节"}, {8, 1, "建军节"}, {9, 10, "教师节"}, {10, 1, "国庆节"},
			{12, 25, "圣诞节"}};

	/** 节气名，每月两个，从1月的小寒开始 */
	private static final String[] SOLAR_TERMS = {
			"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
			"小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

	/** 21世纪各节气的C值，与SOLAR_TERMS一一对应 */
	private static final double[] TERM_C = {
			5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52, 21.04, 5.678, 21.37,
			7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438, 22.36, 7.18, 21.94};

	/** 公式不准的年份：年份、节气序号、修正天数 */
	private static final int[][] TERM_FIX = {
			{2019, 0, -1}, {2082, 1, 1}, {2026, 3, -1}, {2084, 5, 1}, {2008, 9, 1},
			{2016, 12, 1}, {2002, 14, 1}, {2089, 19, 1}, {2089, 20, 1}};

	/**
	 * 取公历某月某日的节日，没有时为空串
	 *
	 * @param month 月，1-12
	 */
	public static String getHoliday(int month, int day) {
		for (Object[] holiday : HOLIDAYS) {
			// The casts unbox the Integer entries; the scan is linear and returns the first match.
			if ((Integer) holiday[0] == month && (Integer) holiday[1] == day) {
				return (String) holiday[2];
			}
		}
		return "";
	}

	/**
	 * 取公历某日的节气，不是节气或年份不在2001-2100年时为空串
	 *
	 * @param month 月，1-12
	 */
	public static String getSoralTerm(int year, int month, int day) {
		if (year < 2001 || year > 2100 || month < 1 || month > 12) {
			return "";
		}
		// Each month owns two term indexes, e.g. month 2 checks indexes 2 and 3.
		for (int index = (month - 1) * 2; index < month * 2; index++) {
			if (getTermDay(year, index) == day) {
				return SOLAR_TERMS[index];
			}
		}
		return "";
	}

	/**
	 * 节气所在的日
	 *
	 * @param index 节气序号，0为小寒
	 */
	private static int getTermDay(int year, int index) {
		int y = year - 2000;
		// Year 2024, index 2: y is 24, leap is 23/4 = 5, the int cast of 24*0.2422 + 3.87 = 9.68
		// is 9, so the day is 4.
		int leap = index < 4 ? (y - 1) / 4 : y / 4;
		int day = (int) (y * 0.2422 + TERM_C[index]) - leap;
		// Every matching correction is added; the loop does not stop at the first match.
		for (int[] fix : TERM_FIX) {
			if (fix[0] == year && fix[1] == index) {
				day += fix[2];
			}
		}
		return day;
	}
}
