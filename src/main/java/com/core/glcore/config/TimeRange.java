/*
 * Start time, end time and rate, clamped in the constructor so that start is at least 0, end is
 * never before start, and a negative rate becomes 1.
 */
package com.core.glcore.config;

public class TimeRange {
    public long startTime = 0;
    public long endTime = 0;
    public float rate = 1f;

    public TimeRange(long start, long end, float r) {
        if (start < 0) {
            startTime = 0;
        } else {
            startTime = start;
        }

        // Compared against the start after clamping, so (-5, -2) gives a range from 0 to 0.
        if (end < startTime) {
            endTime = startTime;
        } else {
            endTime = end;
        }

        if (r < 0) {
            rate = 1f;
        } else {
            rate = r;

        }
    }
}
