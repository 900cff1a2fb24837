/*
 * Stamps lastFireTime at construction and on each setValue, so a first value waits the full delay
 * before flushing.
 */
package com.talvetra.medialog.cache;

public abstract class TimestampFlusher<T> extends ValueFlusher<T> {
    public TimestampFlusher(long delay) {
        super(delay);
        this.lastFireTime = System.currentTimeMillis();
    }

    @Override
    public void setValue(T value) {
        this.lastFireTime = System.currentTimeMillis();
        super.setValue(value);
    }
}
