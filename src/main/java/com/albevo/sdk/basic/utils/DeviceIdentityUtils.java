package com.albevo.sdk.basic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识：首选由 Android ID 得出的标识，取不到时用进程内的随机标识
 */
public final class DeviceIdentityUtils {

    private DeviceIdentityUtils() {
    }

    /** Android ID 的 MD5（大写）；设备没有 Android ID 时为空串 */
    @SuppressLint("HardwareIds")
    public static String getIdentity(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return StringUtils.isEmpty(androidId) ? "" : CipherUtils.md5(androidId).toUpperCase();
    }

    public static String getFallbackIdentity(Context context) {
        return DeviceIdUtils.getUuid();
    }
}
