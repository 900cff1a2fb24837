/*
 * Stand-in for the preference store of the one-tap carrier sign-in SDK (com.tencent.tendinsv), whose remaining parts no registry here serves.
 */
package com.tencent.tendinsv.utils;

import android.content.Context;

public final class PreferenceUtils {

    private static final String NAME = "tendinsv";

    private PreferenceUtils() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
