/*
 * Durations counted in seconds; for example DAY is 24 × 60 × 60 = 86400.
 */
package com.talvetra.medialog.time;

public interface TimeUnits {
    public static final int SECOND = 1;
    public static final int MINUTE = 60 * SECOND;
    public static final int HOUR = 60 * MINUTE;
    public static final int DAY = 24 * HOUR;
}
