/*
 * Loads the native library signLib when the class is first initialised, and exposes signRequest,
 * which returns the string from the native getSign for a context and app id.
 */
package com.albevo.live.services.sign;

import android.content.Context;

public class Signs {
    private static native String getSign(Context context, String appid);

    private static native byte[] getSignByte(Context context, String appid);

    public static String signRequest(Context context, String appid) {
        return getSign(context, appid);
    }

    static {
        System.loadLibrary("signLib");
    }

}
