/*
 * Reads the channel string from the app's manifest meta-data once and keeps it in a static field
 * for every later call.
 */
package com.albevo.sdk.basic.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道名，取自清单 meta-data UMENG_CHANNEL，没有时为空串
 */
public class ChannelUtils {

    private static final String KEY_CHANNEL = "UMENG_CHANNEL";

    /**
     * Null means not read yet. Once it is set, even to an empty string, the package manager is
     * never queried again.
     */
    private static String channel;

    public static String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        String value = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(KEY_CHANNEL) != null) {
                // String.valueOf turns a meta-data value that the manifest parser stored as a
                // number back into text.
                value = String.valueOf(info.metaData.get(KEY_CHANNEL));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        channel = value;
        return channel;
    }
}
