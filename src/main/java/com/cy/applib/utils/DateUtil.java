/*
 * Formats, parses and shifts dates with SimpleDateFormat and Calendar in the device's default time
 * zone and locale. The defaults are yyyy-MM-dd HH:mm:ss for times and yyyy-MM-dd for days. Each
 * method builds its own formatter and Calendar, so calls share nothing but the two pattern
 * constants. Parse failures become -1 in string2long, which AppUtils.compareTime checks for, and
 * "" in getNextHour. Several methods fall back to a default pattern when the pattern they are
 * given is blank.
 */
package com.cy.applib.utils;

import android.net.ParseException;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static String getCurrentTime() {
        SimpleDateFormat sf = new SimpleDateFormat(DEFAULT_PATTERN);
        Date date = new Date();
        return sf.format(date);
    }

    public static String getCurrentTime(String pattern) {
        if (AppUtils.isEmpty(pattern)) pattern = DEFAULT_PATTERN;
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        Date date = new Date();
        return sf.format(date);
    }

    /**
     * A plain substring test against today's yyyy-MM-dd, so any string that contains today's date
     * matches wherever the date appears; a null date throws NullPointerException.
     */
    public static boolean isToday(String date) {
        if (date.contains(getCurrentDay())) {
            return true;
        }
        return false;
    }

    /**
     * Adds minute minutes, not an hour, and Calendar carries any overflow: 23:50:00 plus 20
     * becomes 00:10:00 on the following day. Input that does not parse as yyyy-MM-dd HH:mm:ss
     * returns "".
     */
    public static String getNextHour(String dateTime, int minute) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date sourceDate = null;
        try {
            sourceDate = dateFormat.parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sourceDate == null) return "";
        System.out.println("front:" + dateFormat.format(sourceDate));
        Calendar c = Calendar.getInstance();
        c.setTime(sourceDate);
        c.add(Calendar.MINUTE, minute);
        Date date = c.getTime();
        System.out.println("after:" + dateFormat.format(date));
        return dateFormat.format(date);
    }

    /**
     * DAY_PATTERN is a compile-time constant, so its declaration further down does not affect this
     * use.
     */
    public static String getCurrentDay() {
        SimpleDateFormat sf = new SimpleDateFormat(DAY_PATTERN);
        Date date = new Date();
        return sf.format(date);
    }

    public static String getPreviousDay(String pattern){
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // Calendar rolls back across month and year boundaries.
        c.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(yesterday);
    }

    /**
     * Shortens a yyyy-MM-dd HH:mm:ss string by how close it is to now. A time from today keeps "
     * HH:mm", starting at the space at index 10. A time from this year keeps "MM-dd HH:mm", and
     * anything older keeps "yyyy-MM-dd HH:mm". Both tests use contains, so the day or the year can
     * match anywhere in the string.
     */
    public static String cutTime(String time) {
        String currentDay = getCurrentDay();
        String currentYear = currentDay.substring(0, 4);
        if (time.contains(currentDay)) {
            if (time.length() >= 16) {
                return time.substring(10, 16);
            }
            return time.substring(10, time.length());
        } else if (time.contains(currentYear)) {
            if (time.length() >= 16) {
                return time.substring(5, 16);
            }
            return time.substring(5, time.length());
        } else {
            if (time.length() >= 16) {
                return time.substring(0, 16);
            }
            return time.substring(0, time.length());
        }
    }

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    /**
     * Empty falls back to yyyy-MM-dd.
     */
    public static String getCurrentDay(String pattern) {
        if (AppUtils.isEmpty(pattern)) pattern = DAY_PATTERN;
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        Date currDate = new Date();
        return sf.format(currDate);
    }

    public static String long2String(long millisecond, String pattern) {
        if (AppUtils.isEmpty(pattern)) pattern = DEFAULT_PATTERN;
        Date date = long2Date(millisecond);
        return date2String(date, pattern);
    }

    public static Date long2Date(long millisecond) throws ParseException {
        return new Date(millisecond);
    }

    public static String date2String(Date date, String pattern) {
        if (date == null) return null;
        if (AppUtils.isEmpty(pattern)) pattern = DEFAULT_PATTERN;
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    /**
     * Null maps to -1, the same value string2long returns for a parse failure.
     */
    public static long date2long(Date date) {
        if (date == null) return -1;
        else {
            return date.getTime();
        }
    }

    /**
     * The formatter is lenient by default, so out-of-range fields roll over instead of failing;
     * only ParseException is turned into -1.
     */
    public static long string2long(String strTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_PATTERN);
            Date date = sdf.parse(strTime);
            return date2long(date);
        } catch (java.text.ParseException ex) {
            return -1;
        }
    }

    /**
     * Only parse failures are caught; an invalid pattern makes the SimpleDateFormat constructor
     * throw IllegalArgumentException.
     */
    public static long string2long(String strTime, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date date = sdf.parse(strTime);
            return date2long(date);
        } catch (java.text.ParseException ex) {
            return -1;
        }
    }

    /**
     * With a Sunday-first calendar the result runs Monday to Sunday of the week that holds today.
     * For example, on a Wednesday td is 4: +1 then -4 lands on Sunday, and the loop adds a day
     * before each entry; on a Sunday -6 then -1 lands on the Sunday before. Otherwise the result
     * runs Sunday to Saturday.
     */
    public static String[] getWeekDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDay = new String[7];
        Calendar cal = Calendar.getInstance();
        int td = cal.get(Calendar.DAY_OF_WEEK);
        if (cal.getFirstDayOfWeek() == Calendar.SUNDAY) {
            cal.add(Calendar.DAY_OF_MONTH, td == Calendar.SUNDAY ? -6 : 1);
        }
        cal.add(Calendar.DAY_OF_MONTH, -td);
        for (int i = 1; i <= 7; i++) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            weekDay[i - 1] = sdf.format(cal.getTime());
        }
        return weekDay;
    }

    /**
     * Gives midnight at the start of tomorrow. The time fields are cleared before a day is added,
     * and the result passes through a formatted string into Timestamp.valueOf, both in the default
     * zone.
     */
    public static Timestamp getNextDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 00);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return Timestamp.valueOf(sdf.format(cal.getTime()));
    }

    public static String getNextDay(String pattern) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 00);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(cal.getTime());

    }

    /**
     * Always moves forward by two to eight days. On a Wednesday (4) it adds -(4-2)+7 = 5 to reach
     * the coming Monday, and on a Monday (2) it adds 7 to reach the Monday a week later. On a
     * Sunday (1) it adds 1+7 = 8, which passes the next day's Monday.
     */
    public static Timestamp getNextMonday() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek > Calendar.MONDAY) {
            int c = -(dayOfWeek - Calendar.MONDAY) + 7;
            cal.add(Calendar.DATE, c);
        } else {
            int cc = Calendar.MONDAY - dayOfWeek;
            int a = cc + 7;
            cal.add(Calendar.DATE, a);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return Timestamp.valueOf(sdf.format(cal.getTime()) + " 00:00:00");
    }

    public static String getMonthFirst() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Adding zero months leaves the calendar unchanged; only setting the day to 1 has an
        // effect.
        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return sdf.format(cal.getTime());
    }

    public static String getMonthLast() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // getActualMaximum gives the real length of the current month, 28 to 31 days.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return sdf.format(cal.getTime());
    }

    public static String getFullDay() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. The ternaries zero-pad, so month index 2
        // becomes "03" and day 7 becomes "07", which matches getCurrentDay().
        int month = calendar.get(Calendar.MONTH);
        month = month + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + (month < 10 ? "0" + month  : month + "") + "-" + (day > 9 ? day + "" : "0" + day);
    }
}
