/*
 * Loads the native signLib library on first use of the class and exposes its path-signing
 * function, passing the application context along with the path.
 */
package com.albevo.player.v2.utils;

import android.content.Context;

public class Signs {
    static {
        System.loadLibrary("signLib");
    }

    private static native String getSign(Context context, String path);

    private static native byte[] getSignByte(Context context, String path);

    public static String signString(String path) {
        Context context = AppContextHolder.getContext();
        return getSign(context, path);
    }
}
