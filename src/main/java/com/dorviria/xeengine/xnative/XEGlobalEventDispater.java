/*
 * Static bridge that forwards a three-axis sensor sample plus one extra value to native code; the
 * type of the fourth argument, long or float, selects which native overload is called.
 */
package com.dorviria.xeengine.xnative;

public final class XEGlobalEventDispater {
    public static void setSensor(float x, float y, float z, long value) {
        nativeSetSensor(x, y, z, value);
    }

    public static void setSensor(float x, float y, float z, float acceleration) {
        nativeSetSensor(x, y, z, acceleration);
    }

    private static native void nativeSetSensor(float x, float y, float z, long value);

    private static native void nativeSetSensor(float x, float y, float z, float value);
}
