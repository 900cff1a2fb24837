/*
 * Collects named timing points, each stored as the milliseconds since the first point, and logs
 * them as one block on flush.
 */
package com.albevo.live.player.v2.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * 启动耗时：trace 记下一个节点距首次记录的毫秒数，flush 打印并清空已记下的节点
 */
public final class BootTimer {

    private static final String TAG = "BootTimer";
    private static long startTime = -1;
    private static final StringBuilder records = new StringBuilder();

    private BootTimer() {
    }

    public static synchronized void trace(String node) {
        long now = SystemClock.elapsedRealtime();
        // The first trace sets the origin, so it reads 0ms; a trace made 250 ms later reads 250ms.
        if (startTime < 0) {
            startTime = now;
        }
        records.append(node).append(':').append(now - startTime).append("ms\n");
    }

    public static synchronized void flush(String node) {
        trace(node);
        Log.d(TAG, records.toString());
        // Only the text is cleared; startTime stays, so later nodes still count from the first
        // trace.
        records.setLength(0);
    }
}
