/*
 * Static helpers read by the settings rows. The sleep timer's state is a single static end time
 * compared against elapsedRealtime. The cache size is measured in a submitted task and handed to
 * the caller's callback.
 */
package com.albevo.player.v2.ui.profile.setting.helper;

import android.os.SystemClock;

import com.albevo.player.R;
import com.albevo.sdk.app.ui.profile.setting.UserSettingPresenter;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.basic.utils.FileUtils;

import app.net.task.ResultCallback;
import app.net.task.TaskFactory;

import java.util.Locale;

/**
 * State of the settings' sleep timer, read by the timer dialog and its rows, and the cache size
 * shown on the clear-cache row.
 */
public class ClearCacheRoute {

    /** elapsedRealtime at which the running timer stops; 0 when none runs. */
    private static long timingStopAt;

    public static boolean isTimingStopRunning() {
        // Once the end time passes, the timer counts as stopped without any reset; the 0 of no
        // timer is always in the past.
        return timingStopAt > SystemClock.elapsedRealtime();
    }

    /** Title of the custom option. */
    public static String getCustomTimingText() {
        return AppContextHolder.getContext().getString(R.string.local_setting_timing_custom);
    }

    /** Time left on the running timer, as mm:ss. */
    public static String getTimingStopText() {
        // Example: 125500 ms left gives 125 s, shown as 02:05; an end time already passed is
        // clamped to 00:00.
        long seconds = Math.max(0, timingStopAt - SystemClock.elapsedRealtime()) / 1000;
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Measures the app's caches (as the current settings screen does) and hands on the formatted size. */
    public static void calculateCacheSize(TaskFactory taskFactory, ResultCallback<String> callback) {
        // No error handler is attached, so the callback is reached only with a size.
        taskFactory.submit(() -> FileUtils.formatFileSize(UserSettingPresenter.calculateCacheSize(false)))
                .onSuccess(callback)
                .apply();
    }
}
