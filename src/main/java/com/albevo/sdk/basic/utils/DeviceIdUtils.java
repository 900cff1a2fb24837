/*
 * Supplies device identifiers and the ABI list, keeping results in static fields so later calls
 * skip the system lookups. getDeviceId tries the telephony device ID when READ_PHONE_STATE is
 * granted; otherwise it falls back to the upper-cased MD5 of the Android ID. getUuid prefers a
 * valid Android ID and otherwise a random UUID. A cache is filled only with a non-empty value, so
 * an empty result is recomputed on the next call.
 */
package com.albevo.sdk.basic.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import app.account.UserSession;
import com.albevo.sdk.basic.utils.StringUtils;

import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import java.util.UUID;

public class DeviceIdUtils {
    private static String cachedDeviceId;
    private static String cachedAbis;
    private static String cachedUuid;

    /**
     * Joins the ABIs with commas; for example, {"arm64-v8a", "armeabi-v7a"} gives
     * "arm64-v8a,armeabi-v7a". An empty list gives "", which the isNotEmpty check never reuses
     * from the cache.
     */
    public static String getSupportedAbis() {
        if(StringUtils.isNotEmpty(cachedAbis)){
            return cachedAbis;
        }
        String string = "";
        final StringBuilder builder = new StringBuilder();
        if (Build.SUPPORTED_ABIS != null) {
            for (String abi : Build.SUPPORTED_ABIS) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(abi);
            }
            string = builder.toString();
            cachedAbis = string;
        }
        return string;

    }

    public static String getUuid(){
        if(StringUtils.isEmpty(cachedUuid)){
            String androidId = SensorsDataUtils.getAndroidID(AppContext.getContext());
            if (SensorsDataUtils.isValidAndroidId(androidId)) {
                cachedUuid = androidId;
            } else {
                // The random UUID lives only in this static field, so it stays the same only while
                // this class stays loaded.
                cachedUuid = UUID.randomUUID().toString();
            }
        }
        return cachedUuid;
    }

    public static String getDeviceIdentity(Context context) {
        return DeviceIdentityUtils.getIdentity(context);
    }

    public static String getDeviceId() {
        return getDeviceId(AppContext.getContext());
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        if(StringUtils.isNotEmpty(cachedDeviceId)){
            return cachedDeviceId;
        }
        String deviceId = null;

        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Any exception from the permission check or this call is caught below and
                    // falls through to the Android ID path.
                    deviceId = telephonyManager.getDeviceId();
                    if (StringUtils.isNotEmpty(deviceId)) {
                        cachedDeviceId = deviceId;
                        return deviceId;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // fall back to the hashed Android ID
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isNotEmpty(deviceId)) {
            // md5 gives 32 lower-case hex characters, which are upper-cased here.
            deviceId = CipherUtils.md5(deviceId).toUpperCase();
            cachedDeviceId = deviceId;
        }
        // A null or empty Android ID is returned as is and is not cached.
        return deviceId;
    }

    public static String getDeviceToken(Context context) {
        return UserSession.INSTANCE.getOaid();
    }

    /**
     * Uses getFallbackIdentity when getIdentity throws or returns an empty value.
     */
    public static String getDeviceIdWithFallback(Context context) {
        String deviceId = null;

        try {
            deviceId = DeviceIdentityUtils.getIdentity(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdentityUtils.getFallbackIdentity(context);
        }

        return deviceId;
    }
}
