/*
 * Converts between the app's date text forms (yyyyMMdd, yyyy-MM-dd, Chinese 年月日 and 月日, HH:mm,
 * full timestamps) and Date or Calendar values, and derives weekday labels, day gaps and minute
 * counts from them. Most string methods first pass input through convertDateToStandardFormat to
 * get an 8-digit yyyyMMdd key, parse that with the shared yyyyMMdd formatter, then reformat or
 * shift it with a Calendar. The formatters are static instances shared by every caller, and the
 * weekday arrays are indexed directly by Calendar.DAY_OF_WEEK. Parse failures are mostly caught,
 * after which a method returns its input unchanged, null, 0, -1 or an empty string, depending on
 * the method.
 */
package com.st.ctb.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * Milliseconds in one day, 86,400,000; the day-gap methods divide millisecond differences by
     * it and truncate toward zero.
     */
    public static final long LONG_TIME_OF_A_DAY = 24 * 3600 * 1000L;

    /**
     * Created once when the class loads and never updated, so getCurrent reports fields of that
     * moment, not of the time of the call.
     */
    private static final Calendar mNowCalendar = Calendar.getInstance();
    public static final SimpleDateFormat yyyyMM = new SimpleDateFormat("yyyyMM");
    public static final SimpleDateFormat yyyy_MM = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    /**
     * Single M and d mean no zero padding, so the seventh of July formats as 2015年7月7日, and
     * parsing accepts the same unpadded text.
     */
    public static final SimpleDateFormat yyyCMMCddC = new SimpleDateFormat("yyyy年M月d日");
    public static final SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat yyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static final SimpleDateFormat yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat HH_mm = new SimpleDateFormat("HH:mm");

    public static final SimpleDateFormat Md = new SimpleDateFormat("M月d日");

    /**
     * Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
     * the field value can index the array directly.
     */
    public static final String[] WEEK_CHS = new String[]{"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static final String[] WEEK_CHS2 = new String[]{"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * getDayInWeekByType only tests for WEEKDAY_TYPE_THREE_WORDS; any other value, including this
     * one, selects the two-character WEEK_CHS labels.
     */
    public static int WEEKDAY_TYPE_TWO_WORDS = 1;

    public static int WEEKDAY_TYPE_THREE_WORDS = 2;


    /*
    * 时间比较
    * */
    public static int compare(String source, String target) {
        // Both sides are reduced to yyyyMMdd, whose fixed-width digits make string order match
        // calendar order; input that is neither 8 nor 10 characters becomes null, and compareTo
        // then throws NullPointerException.
        String s = convertDateToStandardFormat(source);
        String t = convertDateToStandardFormat(target);
        return s.compareTo(t);
    }

    public static int getCurrent(int field) {
        // The field is a Calendar constant such as Calendar.YEAR; MONTH comes back zero-based.
        return Calendar.getInstance().get(field);
    }

    /**
     * 将年月日时分秒的时间字符串转化为日期
     *
     * @param ymdhmsString 格式为yyyy-MM-dd HH:mm:ss
     * @return date
     */
    public static Date convertYMDHMSStringToDate(String ymdhmsString) {
        // A null or unparseable string is caught here, so callers get null instead of an
        // exception.
        Date date = null;

        try {
            date = DateUtils.yyyy_MM_dd_HH_mm_ss.parse(ymdhmsString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String getYMDAfterDaysFromToday(String source, int days) {
        // Offsets the current date by days, negative for the past, and formats the result as
        // yyyy-MM-dd.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        return yyyy_MM_dd.format(cal.getTime());
    }

    public static String getTodayYMDString(boolean hasDash) {
        return hasDash ? yyyy_MM_dd.format(new Date()) : yyyyMMdd.format(new Date());
    }

    public static String getNowYMDHMSString() {
        return yyyy_MM_dd_HH_mm_ss.format(new Date());
    }

    public static String getTodayYMString(boolean hasDash) {
        return hasDash ? yyyy_MM.format(new Date()) : yyyyMM.format(new Date());
    }

    public static String getYMDString(int year, int month, int day, boolean hasDash) {
        // The month is zero-based as in Calendar, so getYMDString(2015, 0, 5, true) gives
        // "2015-01-05"; Calendar is lenient, so day 32 rolls into the next month.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        return hasDash ? yyyy_MM_dd.format(c.getTime()) : yyyyMMdd.format(c.getTime());
    }

    public static String getYMDWithCString(String date) {
        try {
            // An unconvertible input yields null, which makes parse throw; the catch then lets the
            // original string be returned.
            String sDate = convertDateToStandardFormat(date);
            Date d = yyyyMMdd.parse(sDate);
            return yyyCMMCddC.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getMDWString(String date) {
        return getMDWString(date, false);
    }

    public static String getMDWString(String date, boolean isRelative) {
        try {
            // The weekday is computed from the original string, which getDayInWeekByType accepts
            // in 8 or 10 character form, and with isRelative it may read 今天, 明天 or 后天 instead.
            String sDate = convertDateToStandardFormat(date);
            Date dateO = yyyyMMdd.parse(sDate);
            String md = Md.format(dateO);
            String week = getDayInWeekByType(date, WEEKDAY_TYPE_THREE_WORDS, isRelative);
            return md + " " + week;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getYMDWString(String date) {
        try {
            String sDate = convertDateToStandardFormat(date);
            Date d = yyyyMMdd.parse(sDate);
            String ymd = yyyCMMCddC.format(d);
            String week = getDayInWeek(sDate);
            return ymd + " " + week;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getYMDWString2(String date) {
        try {
            // Works like getYMDWString but keeps the date numeric, so "20150707" becomes
            // "2015-07-07 星期二".
            String sDate = convertDateToStandardFormat(date);
            Date d = yyyyMMdd.parse(sDate);
            String ymd = yyyy_MM_dd.format(d);
            String week = getDayInWeek(sDate);
            return ymd + " " + week;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    //以给定日期为基础，计算日期间隔，返回与输入相同格式的日期
    public static String getYMDStringByGap(String date, int gapType, int gap) {
        try {
            // Any length other than 8 is treated as dashed, so the output keeps the input's form:
            // "2015-07-07" with Calendar.DATE and 1 gives "2015-07-08", while "20150707" gives
            // "20150708".
            boolean hasDash = date.length() == 8 ? false : true;
            String sDate = convertDateToStandardFormat(date);
            Date d = yyyyMMdd.parse(sDate);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            // gapType must be a Calendar field constant such as Calendar.DATE or Calendar.MONTH;
            // gap may be negative.
            c.add(gapType, gap);
            return hasDash ? yyyy_MM_dd.format(c.getTime()) : yyyyMMdd.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取指定日期距离今天的天数
     */
    public static int getDaysBetweenTodayAndDate(String date) {
        // Stays 0 when the input cannot be converted or parsed, the same value returned for today.
        int daysBetween = 0;
        try {
            String sDate = convertDateToStandardFormat(date);
            Date comparedDate = yyyyMMdd.parse(sDate);
            Calendar c = Calendar.getInstance();
            c.setTime(comparedDate);
            // Both calendars are cleared to midnight so the current time of day does not shift the
            // result; tomorrow gives 1 and yesterday -1.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            daysBetween = (int) Math.round((double) (c.getTime().getTime() - today.getTime().getTime()) / LONG_TIME_OF_A_DAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return daysBetween;
    }

    //返回周+日+月
    public static String[] getDayInWeekDayMonth(int year, int month, int day) {
        // The result is {label, two-digit day, two-digit month}; the month argument is zero-based
        // as in Calendar.
        String[] dateInSplite = new String[3];
        Calendar c = Calendar.getInstance();
        String today = yyyyMMdd.format(c.getTime());
        c.add(Calendar.DATE, 1);
        String tommorrow = yyyyMMdd.format(c.getTime());
        c.add(Calendar.DATE, 1);
        String theDayAfterTommorrow = yyyyMMdd.format(c.getTime());
        // Only year, month and day change; the time of day left from now does not matter because
        // only yyyyMMdd strings are compared.
        c.set(year, month, day);

        dateInSplite[0] = getDayInWeek(yyyyMMdd.format(c.getTime()));

        if (today.equals(yyyyMMdd.format(c.getTime()))) {
            dateInSplite[0] = "今天";
        } else if (tommorrow.equals(yyyyMMdd.format(c.getTime()))) {
            dateInSplite[0] = "明天";
        } else if (theDayAfterTommorrow.equals(yyyyMMdd.format(c.getTime()))) {
            dateInSplite[0] = "后天";
        } else {
            // The holiday and solar term lookups take a one-based month, hence month + 1; when
            // both return text the solar term wins because it is assigned last.
            String holiday = LunarCalendar.getHoliday(month + 1, day);
            if (!TextUtils.isEmpty(holiday)) {
                dateInSplite[0] = holiday;
            }
            String jieqi = LunarCalendar.getSoralTerm(year, month + 1, day);
            if (!TextUtils.isEmpty(jieqi)) {
                dateInSplite[0] = jieqi;
            }
        }
        // Day and month are left-padded to two digits, so 5 becomes "05".
        dateInSplite[1] = c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + c.get(Calendar.DAY_OF_MONTH) : "" + c.get(Calendar.DAY_OF_MONTH);
        dateInSplite[2] = (c.get(Calendar.MONTH) + 1) < 10 ? "0" + (c.get(Calendar.MONTH) + 1) : "" + (c.get(Calendar.MONTH) + 1);
        return dateInSplite;
    }


    /**
     * 根据输入的日期返回是星期几
     */
    public static String getDayInWeek(String date) {
        return getDayInWeekByType(date, WEEKDAY_TYPE_THREE_WORDS, false);
    }

    /**
     * @param type       星期显示格式 周/星期
     * @param isRelative 是否显示今天 明天 后天等
     */
    public static String getDayInWeekByType(String date, int type, boolean isRelative) {
        String dayInWeek = "";
        // Only yyyyMMdd or yyyy-MM-dd is accepted, judged by length; anything else, including
        // null, returns the empty string.
        if (!TextUtils.isEmpty(date) && (date.length() == 8 || date.length() == 10)) {
            int y, m, d;
            if (date.length() == 8) {
                y = TypeUtils.stringToInt(date.substring(0, 4));
                m = TypeUtils.stringToInt(date.substring(4, 6));
                d = TypeUtils.stringToInt(date.substring(6, 8));
            } else {
                y = TypeUtils.stringToInt(date.substring(0, 4));
                // The dashed form skips the dashes at positions 4 and 7, so "2015-07-07" reads as
                // 2015, 7, 7.
                m = TypeUtils.stringToInt(date.substring(5, 7));
                d = TypeUtils.stringToInt(date.substring(8, 10));
            }

            Calendar c = Calendar.getInstance();
            // Calendar months are zero-based, so the one-based month taken from the text is
            // reduced by one.
            c.set(y, m - 1, d);
            int dw = c.get(Calendar.DAY_OF_WEEK);
            dayInWeek = type == WEEKDAY_TYPE_THREE_WORDS ? WEEK_CHS2[dw] : WEEK_CHS[dw];

            // Relative words replace the weekday only for today and the next two days; other dates
            // keep the weekday label.
            if (isRelative) {
                Calendar c1 = Calendar.getInstance();
                String today = yyyyMMdd.format(c1.getTime());
                c1.add(Calendar.DATE, 1);
                String tommorrow = yyyyMMdd.format(c1.getTime());
                c1.add(Calendar.DATE, 1);
                String theDayAfterTommorrow = yyyyMMdd.format(c1.getTime());
                String sDate = convertDateToStandardFormat(date);
                if (sDate.equals(today)) {
                    dayInWeek = "今天";
                } else if (sDate.equals(tommorrow)) {
                    dayInWeek = "明天";
                } else if (sDate.equals(theDayAfterTommorrow)) {
                    dayInWeek = "后天";
                }
            }
        }
        return dayInWeek;
    }


    public static String convertDateToStandardFormat(String date) {
        String date1 = date.trim();
        // An 8-character string is returned as is, without checking that it is all digits.
        if (date1.length() == 8) {
            ;
        } else if (date1.length() == 10) {
            date1 = date1.replace("-", "");
        } else {
            // Any other trimmed length gives null, which callers either test with
            // TextUtils.isEmpty or let fail inside a parse call; a null input throws at trim.
            date1 = null;
        }
        return date1;
    }

    public static int[] getMinSecWithString(String str) {
        int[] result = null;
        if (TextUtils.isEmpty(str)) {
            return result;
        }
        result = new int[2];
        // "3:25" gives {3, 25}; a string with a colon that splits into only one part, such as
        // "3:", leaves {0, 0}.
        if (str.contains(":")) {
            String[] sArray = str.split(":");
            if (sArray.length > 1) {
                result[0] = TypeUtils.stringToInt(sArray[0]);
                result[1] = TypeUtils.stringToInt(sArray[1]);
            }
        } else {
            // Without a colon the text is taken as total seconds, so "205" gives {3, 25}.
            int all = TypeUtils.stringToInt(str);
            result[0] = all / 60;
            result[1] = all % 60;
        }

        return result;
    }


    public static String secsToMinSecFormat(int seconds) {
        // Integer division happens before widening to double, so 205 gives 3.0 and 25.0, formatted
        // as "03:25"; minutes above 99 print in full.
        double min = seconds / 60;
        double sec = seconds % 60;
        DecimalFormat nf = new DecimalFormat("#00");
        return nf.format(min) + ":" + nf.format(sec);
    }

    public static Date getDateFromFormatString(String date) {
        Date date1 = null;
        if (TextUtils.isEmpty(date)) {
            return date1;
        }
        // An unconvertible string gives null, the parse is skipped, and the method returns null.
        String sDate = DateUtils.convertDateToStandardFormat(date);
        try {
            if (!TextUtils.isEmpty(sDate)) {
                date1 = yyyyMMdd.parse(sDate);
            }
        } catch (Exception e) {
            Log.e("DATEUTILS", "DATEUTILS", e);
        }
        return date1;
    }

    // 格式化日期用的
    public static String formateStringToDate(int year, int month, int day) {
        Calendar c1 = Calendar.getInstance();
        c1.set(year, month, day);
        return yyyy_MM_dd.format(c1.getTime());
    }

    //date==>2015-02-02 00:00
    public static long getTimeInMillisFromDate(String date) {
        Calendar c = Calendar.getInstance();
        try {
            // Parsed in the default time zone; -1 tells the caller that parsing failed.
            Date d = yyyy_MM_dd_HH_mm.parse(date);
            c.setTime(d);
            return c.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int diffTimeMinite(String departTime, String arrivalTime) {
        int mins = 0;
        if (TextUtils.isEmpty(departTime) || TextUtils.isEmpty(arrivalTime))
            return mins;
        try {
            Calendar start = Calendar.getInstance();
            start.set(0, 0, 0, 0, 0, 0);
            Calendar end = Calendar.getInstance();
            end.set(0, 0, 0, 0, 0, 0);
            // Parsing HH:mm yields times on 1 January 1970, so both values share that day and
            // setTime replaces the fields set just above.
            start.setTime(HH_mm.parse(departTime));
            end.setTime(HH_mm.parse(arrivalTime));

            // An arrival earlier than the departure is taken as the next day, so "23:30" to
            // "01:15" gives 105 minutes.
            if (start.after(end)) {
                end.add(Calendar.DATE, 1);
                if (start.after(end)) {
                    return mins;
                }
            }
            // Any parse failure is swallowed and the result stays 0.
            mins = (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / (1000 * 60));
        } catch (Exception e) {
        }
        return mins;
    }

    // 去起始位置的0
    public static String trimZero(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Removes only the leading run of zeros, so "007" becomes "7" and "000" becomes "".
            return str.replaceFirst("^(0+)", "");
        }
        return str;
    }

    /*int类型转为 格式化  形如:01,02,03*/
    @SuppressLint("DefaultLocale")
    public static String formatZero(String str) {
        // Only all-digit strings are reformatted: "7" becomes "07", and extra leading zeros are
        // dropped, so "007" also becomes "07".
        if (!TextUtils.isEmpty(str) && str.matches("\\d+")) {
            int i = TypeUtils.stringToInt(str);
            str = String.format("%02d", i);
        }
        return str;
    }

    //if input 20150707 return 7月7日;else return origin str(eg.if input 20150707-07 return 20150707-07)
    public static String getMDString(String date) {
        try {
            // "20150707" and "2015-07-07" both give "7月7日"; other input is returned unchanged.
            String sDate = convertDateToStandardFormat(date);
            Date dateO = yyyyMMdd.parse(sDate);
            return Md.format(dateO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    // yyyy-MM-dd -->星期X
    public static String getWeekDay(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String w = "";
        try {
            // Only yyyy-MM-dd input is parsed; a parse failure leaves the empty string.
            Date d = yyyy_MM_dd.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            w = WEEK_CHS2[c.get(Calendar.DAY_OF_WEEK)];
        } catch (ParseException e) {
        }
        return w;
    }

    /*
    @param orderTime yyyy-MM-dd
    @param departTime M月d日
    */
    public static String getTicketDepartTime(String orderTime, String departTime) {
        String result = departTime;
        try {
            Date orderDate = yyyy_MM_dd.parse(orderTime);
            Calendar orderCalendar = Calendar.getInstance();
            orderCalendar.setTime(orderDate);
            // Md carries no year, so the parsed date lands in 1970 and the year is then copied
            // from the order date.
            Date departDate = Md.parse(departTime);
            Calendar departCalendar = Calendar.getInstance();
            departCalendar.setTime(departDate);
            departCalendar.set(Calendar.YEAR, orderCalendar.get(Calendar.YEAR));
            // A departure month and day earlier than the order date is placed in the following
            // year: order "2015-12-30" with "1月2日" gives "2016-01-02", while the same day stays in
            // the order year.
            if (departCalendar.before(orderCalendar)) {
                departCalendar.add(Calendar.YEAR, 1);
            }

            result = yyyy_MM_dd.format(departCalendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    //2014年7月5日-->2014-07-05
    public static String getCtoCross(String from) {
        String f = "";
        if (TextUtils.isEmpty(from)) {
            return f;
        }
        f = from;
        try {
            // "2014年7月5日" becomes "2014-07-05"; if parsing fails the input is returned unchanged.
            Date d = yyyCMMCddC.parse(from);
            f = yyyy_MM_dd.format(d);
        } catch (ParseException e) {
        }

        return f;
    }


    public static Date parseYMDHMSDate(String dateStr) {
        Date date = null;
        try {
            // Unlike convertYMDHMSStringToDate, a ParseException is dropped silently; other
            // exceptions still propagate.
            date = yyyy_MM_dd_HH_mm_ss.parse(dateStr);
        } catch (ParseException e) {
        }
        return date;
    }

    public static String getTTRuntimeMinites(String runtime) {
        String start = "";
        if (TextUtils.isEmpty(runtime)) {
            return start;
        }
        start = runtime;
        try {
            // The default formatter is lenient, so hours of 24 or more roll into later days:
            // "25:10" lands on 2 January, day of year 2.
            Date d = HH_mm.parse(runtime);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            int dayofyear = c.get(Calendar.DAY_OF_YEAR);
            int hourofday = c.get(Calendar.HOUR_OF_DAY);
            int minite = c.get(Calendar.MINUTE);
            // Day of year starts at 1, so any nonzero time drops one whole day: "02:30" gives 150
            // and "25:10" gives 1510, while "00:00" keeps the day and gives 1440.
            if ((hourofday > 0 || minite > 0) && dayofyear > 0) {
                dayofyear--;
            }

            int minites = dayofyear * 24 * 60 + hourofday * 60 + minite;

            start = "" + minites;
        } catch (ParseException e) {
        }
        return start;
    }

    public static int getDaysCount(int... datas) {
        int i = 0;
        // Expects two dates as year, month, day, year, month, day with zero-based months; fewer
        // than six values returns 0.
        if (datas == null || datas.length < 6) {
            return i;
        }
        try {
            Calendar pre = Calendar.getInstance();
            Calendar next = Calendar.getInstance();
            next.setTime(pre.getTime());
            pre.set(datas[0], datas[1], datas[2]);
            next.set(datas[3], datas[4], datas[5]);
            // The result is the first date minus the second, so a later first date is positive;
            // next copied pre's time before set changed only the dates, so both share one time of
            // day and the division counts whole days.
            return (int) Math.round((double) (pre.getTime().getTime() - next.getTime().getTime()) / LONG_TIME_OF_A_DAY);
        } catch (Exception e) {
        }
        return i;
    }

    //yyyy-MM-dd HH:mm:ss-->HH:mm, 星期X HH:mm or yyyy-MM-dd HH:mm
    public static String getChatTime(String formatTime) {
        Date date;
        try {
            // An unparseable time is treated as the current moment.
            date = yyyy_MM_dd_HH_mm_ss.parse(formatTime);
        } catch (ParseException e) {
            date = new Date();
        }
        Date currentDate = new Date();

        String t;
        // Within six days, including any future time, the text is just HH:mm when the weekday
        // matches today's and 星期X HH:mm otherwise; older times show yyyy-MM-dd HH:mm.
        if (currentDate.getTime() - date.getTime() < 6 * LONG_TIME_OF_A_DAY) {
            Calendar f_cal = Calendar.getInstance();
            f_cal.setTime(date);
            int w = f_cal.get(Calendar.DAY_OF_WEEK);

            Calendar c_cal = Calendar.getInstance();
            c_cal.setTime(currentDate);
            int c_w = c_cal.get(Calendar.DAY_OF_WEEK);
            t = (w == c_w ? "" : WEEK_CHS2[w] + " ") + HH_mm.format(date);
        } else {
            t = yyyy_MM_dd_HH_mm.format(date);
        }

        return t;
    }


    public static String timestamp2Date(String str_num) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date;
        // A 13-character string is read as milliseconds; anything else is read as seconds and
        // multiplied by 1000 in long arithmetic.
        if (str_num.length() == 13) {
            date = sdf.format(new Date(toLong(str_num)));
        } else {
            date = sdf.format(new Date(toInt(str_num) * 1000l));
        }
        return date;
    }

    public static long toLong(String obj) {
        long l = 0;
        try {
            // Any parse failure leaves 0, which timestamp2Date formats as the epoch date.
            l = Long.parseLong(obj);
        } catch (Exception e) {
        }
        return l;
    }

    public static int toInt(Object obj) {
        // Null gives 0, but non-integer text throws NumberFormatException from parseInt.
        if (obj == null)
            return 0;
        return Integer.parseInt(obj.toString());
    }

}
