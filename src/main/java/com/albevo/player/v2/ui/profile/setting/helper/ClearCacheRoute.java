package com.albevo.player.v2.ui.profile.setting.helper;

import android.os.SystemClock;

import com.albevo.player.R;
import com.albevo.sdk.basic.utils.AppContextHolder;

/**
 * State of the settings' sleep timer, read by the timer dialog and its rows.
 */
public class ClearCacheRoute {

    /** elapsedRealtime at which the running timer stops; 0 when none runs. */
    private static long timingStopAt;

    public static boolean isTimingStopRunning() {
        return timingStopAt > SystemClock.elapsedRealtime();
    }

    /** Title of the custom option. */
    public static String getCustomTimingText() {
        return AppContextHolder.getContext().getString(R.string.local_setting_timing_custom);
    }
}
