/*
 * Rate-limits calls to fire on the Handler's thread: requestFire fires at once when the last fire
 * is at least delayMillis old, otherwise it queues a single delayed message. Every delivered
 * message runs fire and then empties the queue.
 */
package com.talvetra.medialog.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class DelayedTrigger {
    long delayMillis;
    protected Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            DelayedTrigger.this.lastFireTime = System.currentTimeMillis();
            // When strict is set, an exception from fire leaves handleMessage; otherwise it is
            // printed and swallowed.
            if (DelayedTrigger.this.strict) {
                DelayedTrigger.this.fire();
                DelayedTrigger.this.handler.removeCallbacksAndMessages(null);
                return true;
            }
            try {
                DelayedTrigger.this.fire();
                DelayedTrigger.this.handler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };
    protected Handler handler;
    protected volatile long lastFireTime;
    boolean strict;

    public abstract void fire();

    public DelayedTrigger(long delay) {
        // The calling thread must have a Looper.
        this(delay, Looper.myLooper());
    }

    public DelayedTrigger(long delay, Looper looper) {
        this.delayMillis = delay;
        this.lastFireTime = 0L;
        this.handler = new Handler(looper, this.callback);
    }

    public void fireNow() {
        // Runs handleMessage synchronously on the calling thread, skipping the queue.
        Handler handler = this.handler;
        handler.dispatchMessage(Message.obtain(handler, 0));
    }

    public void requestFire() {
        // Example: with delayMillis 1000 and the last fire 400 ms ago, a message is queued 1000 ms
        // out, not 600.
        if (System.currentTimeMillis() - this.lastFireTime < this.delayMillis) {
            if (!this.handler.hasMessages(0)) {
                this.handler.sendEmptyMessageDelayed(0, this.delayMillis);
                return;
            }
            return;
        }
        fireImmediately();
    }

    public void fireImmediately() {
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessage(0);
        this.lastFireTime = System.currentTimeMillis();
    }

    public void fireDebounced() {
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, 300L);
        this.lastFireTime = System.currentTimeMillis();
    }

    public void cancel() {
        // With lastFireTime at zero, the next requestFire fires at once.
        this.lastFireTime = 0L;
        this.handler.removeCallbacksAndMessages(null);
    }
}
