/*
 * Holds two process-wide flags in one static int; both start set, and the shown methods can only
 * clear them, never set them again.
 */
package com.core.glcore.config;

public class BitFlags {
    private static final int FLAG_ONE = 0x01;
    private static final int FLAG_TWO = 0x02;

    private static int flags = (FLAG_ONE | FLAG_TWO);

    public static void clearFlagOne() {
        // Inverting the mask and ANDing clears only this bit, e.g. 0x03 becomes 0x02.
        flags = (~(FLAG_ONE)) & flags;
    }

    public static void clearFlagTwo() {
        flags = (~(FLAG_TWO)) & flags;
    }

    public static boolean isFlagOne() {
        return (flags & FLAG_ONE) == FLAG_ONE;
    }

    public static boolean isFlagTwo() {
        return (flags & FLAG_TWO) == FLAG_TWO;
    }
}
