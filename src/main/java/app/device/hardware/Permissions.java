/*
 * Small helpers for hardware id lookups: one checks a permission, the other hands the MAC lookup
 * to HardwareIds.
 */
package app.device.hardware;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks for the hardware id lookups.
 */
public final class Permissions {

    private Permissions() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // True when either the current IPC caller or this app holds the permission; outside an IPC
        // call, that is just this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The Wi-Fi MAC address, or "invalid" when it can't be read.
     */
    public static String readMacAddress(Context context) {
        return HardwareIds.getWifiMacAddress(context);
    }
}
