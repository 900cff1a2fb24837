/*
 * Static calls passed on to CollectionUtils' generic array overloads; the private constructor
 * keeps the class from being instantiated.
 */
package com.lanrenex.toolkits.utils;

import com.lanrenex.toolkits.java.CollectionUtils;

/**
 * Null-safe array helpers, kept under this name for its callers; the checks are CollectionUtils'.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Length of the array, 0 for null. */
    public static int length(Object[] array) {
        return CollectionUtils.size(array);
    }

    /**
     * True for a non-null array with at least one slot, even when every slot holds null.
     */
    public static boolean isNotEmpty(Object[] array) {
        return CollectionUtils.isNotEmpty(array);
    }
}
