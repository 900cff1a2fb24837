/*
 * Keeps only the latest non-null value: the first setValue into an empty slot calls requestFire,
 * and later values overwrite it. When fire runs, flush receives the newest value and the slot is
 * cleared, so fire on an empty slot does nothing.
 */
package com.talvetra.medialog.cache;

import android.os.Looper;

public abstract class ValueFlusher<T> extends DelayedTrigger {
    T value;

    public abstract void flush(T t);

    public ValueFlusher(long delay) {
        super(delay);
    }

    public ValueFlusher(long delay, Looper looper) {
        super(delay, looper);
    }

    @Override
    public final void fire() {
        if (this.value == null) {
            return;
        }
        flush(this.value);
        this.value = null;
    }

    @Override
    public void cancel() {
        super.cancel();
        this.value = null;
    }

    public void setValue(T v) {
        if (v == null) {
            return;
        }
        if (this.value == null) {
            requestFire();
        }
        this.value = v;
    }

    public T getValue() {
        return this.value;
    }
}
