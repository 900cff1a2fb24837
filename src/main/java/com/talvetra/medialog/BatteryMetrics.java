/*
 * Reads the battery charge level from BatteryManager on every call through a shared instance,
 * returning -1 when the application context or the battery service is unavailable.
 */
package com.talvetra.medialog;

import android.content.Context;
import android.os.BatteryManager;

import com.albevo.sdk.basic.utils.AppContext;

/**
 * Battery level in percent for the log records; -1 when it can't be read.
 */
public class BatteryMetrics {

    private static final BatteryMetrics INSTANCE = new BatteryMetrics();

    public static BatteryMetrics getInstance() {
        return INSTANCE;
    }

    public long getBatteryLevel() {
        Context context = AppContext.getContext();
        if (context == null) {
            return -1;
        }
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The int property widens to the long return type, so callers compare it against -1 as a
        // long.
        return manager == null ? -1 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
