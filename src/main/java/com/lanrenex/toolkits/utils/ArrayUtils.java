package com.lanrenex.toolkits.utils;

/**
 * Null-safe array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Length of the array, 0 for null. */
    public static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static boolean isNotEmpty(Object[] array) {
        return length(array) > 0;
    }
}
