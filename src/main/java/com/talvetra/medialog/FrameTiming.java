/*
 * Holds timing constants, chiefly the display frame interval in nanoseconds. A static initializer
 * tries to read it by reflection from the Choreographer singleton's private field. If that read
 * fails or gives something other than a Long, it keeps the 60 Hz default of 16666666 ns.
 */
package com.talvetra.medialog;

import android.view.Choreographer;

import java.lang.reflect.Field;

public class FrameTiming {
    public static final int NANOS_PER_MILLI = 1000000;

    // Display frame interval; read from Choreographer when possible, otherwise 60 Hz.
    public static long frameIntervalNanos = 16666666;

    static {
        try {
            // Choreographer.getInstance needs a thread with a Looper; any Throwable, including
            // that one, leaves the default in place.
            Object frameTime = getPrivateField(Choreographer.getInstance(), "mFrameIntervalNanos");
            if (frameTime instanceof Long) {
                frameIntervalNanos = (Long) frameTime;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns null if the field is absent or cannot be read; the cast is unchecked, so a wrong T
     * would fail only where the caller uses the value.
     */
    private static <T> T getPrivateField(Object parent, String fieldName) {
        T res = null;
        try {
            Field field = parent.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            T temp = (T) field.get(parent);
            res = temp;
        } catch (Exception e) {
        }
        return res;
    }

    public final static int RATIO_THRESHOLD = 3;
    public final static int DECAY_NUMERATOR = 9;
    public final static int DECAY_DENOMINATOR = 24;
    public final static int HEIGHT_MULTIPLIER = 42;
}
