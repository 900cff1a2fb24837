/*
 * Holds shared date patterns and turns a timestamp into text relative to now. Both relative
 * formatters take the calendar-day distance from daysBefore. They then choose a pattern from that
 * distance and, in formatTimeSdk, from the elapsed milliseconds as well. The remaining public
 * methods only forward to one of the two.
 */
package com.albevo.sdk.basic.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式与按距今远近显示的时间
 */
public class DateFormats {

    /** 年月日 时分 */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * These aliases point to the same SimpleDateFormat object as TIME_FORMAT, not to copies.
     */
    public static final SimpleDateFormat dateTime = TIME_FORMAT;

    public static final SimpleDateFormat DATE_FORMAT = TIME_FORMAT;

    public static final SimpleDateFormat RECORD_TIME_FORMAT = TIME_FORMAT;

    /** 年月日 时分秒 */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /** 时长 分:秒 */
    public static final SimpleDateFormat DURATION_FORMAT = new SimpleDateFormat("mm:ss", Locale.CHINA);

    public static final SimpleDateFormat DURATION = DURATION_FORMAT;

    public static final SimpleDateFormat durationFormat = DURATION_FORMAT;

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private static String pattern(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Counts how many calendar days lie between millis and now.
     */
    private static int daysBefore(long millis, long now) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        int days = 0;
        // Within one year, the day-of-year difference counts the midnights crossed. 23:50
        // yesterday against 00:10 today gives 1, even though only 20 minutes passed.
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            days = today.get(Calendar.DAY_OF_YEAR) - day.get(Calendar.DAY_OF_YEAR);
        } else {
            // Across a year boundary, whole elapsed days plus one are used. 22:00 on a year's last
            // day against 08:00 the next day is 10 hours, which is 0 whole days, so the result is
            // 1.
            days = (int) ((now - millis) / (24 * HOUR)) + 1;
        }
        return days;
    }

    /**
     * 消息时间：一分钟内“刚刚”，一小时内“N分钟前”，当天“N小时前”，昨天“昨天 HH:mm”，
     * 今年“MM-dd”，更早“yyyy-MM-dd”
     */
    public static String formatTimeSdk(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        int days = daysBefore(millis, now);
        // days <= 0 limits these three branches to the same calendar day. A timestamp slightly in
        // the future has a negative diff and also reads 刚刚.
        if (days <= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (days <= 0 && diff < HOUR) {
            // Integer division truncates, so a diff of 150000 ms (2.5 minutes) reads 2分钟前.
            return diff / MINUTE + "分钟前";
        }
        if (days <= 0) {
            return diff / HOUR + "小时前";
        }
        if (days == 1) {
            return "昨天 " + pattern("HH:mm", millis);
        }
        return isThisYear(millis, now) ? pattern("MM-dd", millis) : pattern("yyyy-MM-dd", millis);
    }

    /**
     * 会话与通知时间：当天“HH:mm”，昨天“昨天 HH:mm”，今年“MM-dd HH:mm”，更早“yyyy-MM-dd HH:mm”
     */
    public static String formatTimeAssistant(long millis) {
        long now = System.currentTimeMillis();
        int days = daysBefore(millis, now);
        // A time on the same day shows only the clock time, however long ago it was.
        if (days <= 0) {
            return pattern("HH:mm", millis);
        }
        if (days == 1) {
            return "昨天 " + pattern("HH:mm", millis);
        }
        return isThisYear(millis, now) ? pattern("MM-dd HH:mm", millis) : pattern("yyyy-MM-dd HH:mm", millis);
    }

    public static String format(long millis) {
        return formatTimeAssistant(millis);
    }

    public static String formatTimeline(long millis) {
        return formatTimeAssistant(millis);
    }

    public static String formatVisitTime(long millis) {
        return formatTimeSdk(millis);
    }

    private static boolean isThisYear(long millis, long now) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR);
    }
}
