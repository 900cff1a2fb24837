/*
 * Calls onTick repeatedly on the looper of the thread that constructs the timer, because the
 * Handler is created without an explicit Looper. start posts an immediate message. Each handled
 * message measures the time since the previous one, calls onTick if at least one interval has
 * passed, and reschedules itself. cancel sets a flag and removes pending messages, and handling,
 * start and cancel all hold the object's lock.
 */
package com.albevo.sdk.app.live.home;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 可重复触发的定时器
 */
public abstract class RepeatingTimer {
    private static final int MSG_TICK = 1;

    private final long intervalMillis;
    private final Handler handler;

    /**
     * elapsedRealtime of the previous handled message; used to compute the gap passed to onTick.
     */
    private long lastTickTime;
    private boolean cancelled = false;

    public RepeatingTimer(long delayMillis) {
        intervalMillis = delayMillis;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                synchronized (RepeatingTimer.this) {
                    // A message that is already being handled when cancel runs is dropped here and
                    // not rescheduled.
                    if (cancelled) {
                        return true;
                    }
                    long now = SystemClock.elapsedRealtime();
                    long delta = now - lastTickTime;
                    // The first message after start arrives at once with a delta near 0, so onTick
                    // first runs about one interval later. Example with 1000 ms: start at 0 gives
                    // no tick; the next message at about 1000 gives onTick(about 1000).
                    if (delta >= intervalMillis) {
                        onTick(delta);
                    }
                    now = SystemClock.elapsedRealtime();
                    long cost = SystemClock.elapsedRealtime() - now;
                    long nextDelay = intervalMillis - cost;
                    // Adds whole intervals until the delay is not negative.
                    while (nextDelay < 0) {
                        nextDelay += intervalMillis;
                    }
                    lastTickTime = now;
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), nextDelay);
                    return true;
                }
            }
        });
    }

    public abstract void onTick(long deltaMills);

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    /**
     * Clears the cancelled flag and resets the reference time, so a cancelled timer can be started
     * again.
     */
    public final synchronized RepeatingTimer start() {
        cancelled = false;
        lastTickTime = SystemClock.elapsedRealtime();
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }
}
