/*
 * Turns moments and durations into texts: the first two methods pass the time to the SDK's
 * DateFormats, and formatMillis builds hours and minutes itself.
 */
package com.albevo.player.v2.utils;

import com.albevo.sdk.basic.utils.DateFormats;

import java.util.Locale;

/**
 * Time texts of the older app's screens.
 */
public class TimeFormatter {

    /** A moment as "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else with the year. */
    public static String format(long millis) {
        return DateFormats.format(millis);
    }

    /** A past moment as its distance from now ("刚刚", "N分钟前", ..., or the date). */
    public static String formatDate(long millis) {
        return DateFormats.formatTimeSdk(millis);
    }

    /** A duration as "(H:mm)", e.g. 5400000 ms gives "(1:30)". */
    public static String formatMillis(long millis) {
        // Only whole minutes count and seconds are dropped, so 59999 ms gives "(0:00)" and 3660000
        // ms gives 61 minutes, which is "(1:01)".
        long minutes = millis / 60000L;
        return String.format(Locale.CHINA, "(%d:%02d)", minutes / 60, minutes % 60);
    }
}
