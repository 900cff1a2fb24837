/*
 * Finds the current process name and flags whether this is the main process, meaning the name
 * equals the package name. getProcessInfo calls getProcessName, which tries the platform API
 * first, then the list of running processes, then the package name.
 */
package com.albevo.live.player.v2.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Pair;

import java.util.List;

/**
 * 当前进程：进程名，以及是否为主进程（进程名与包名相同）
 */
public final class ProcessInfoUtils {

    private ProcessInfoUtils() {
    }

    public static Pair<String, Boolean> getProcessInfo(Context context) {
        String name = getProcessName(context);
        // For package "com.app", the name "com.app" gives true and "com.app:push" gives false.
        return new Pair<>(name, context.getPackageName().equals(name));
    }

    private static String getProcessName(Context context) {
        // Application.getProcessName exists from API 28; older devices go straight to the process
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            // Finds this process by matching its pid.
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // When nothing matched, falls back to the package name, which reports the process as the
        // main one.
        return context.getPackageName();
    }
}
