package com.albevo.player.v2.ui.profile.setting.helper;

import android.os.SystemClock;

import com.albevo.player.R;
import com.albevo.sdk.basic.utils.AppContextHolder;

import java.util.Locale;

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

    /** Time left on the running timer, as mm:ss. */
    public static String getTimingStopText() {
        long seconds = Math.max(0, timingStopAt - SystemClock.elapsedRealtime()) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
