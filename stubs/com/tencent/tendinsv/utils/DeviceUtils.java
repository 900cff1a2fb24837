/*
 * Stand-in for the device helper of the one-tap carrier sign-in SDK (com.tencent.tendinsv), whose remaining parts no registry here serves. The SDK's own carrier probe is not rebuilt: the operator
 * reads as unknown, so callers fall back to the network operator code.
 */
package com.tencent.tendinsv.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getOperatorType(Context context) {
        return "Unknown_Operator";
    }
}
