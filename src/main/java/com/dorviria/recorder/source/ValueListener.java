/*
 * Generic single-method listener, typed by the value it receives.
 */
package com.dorviria.recorder.source;

/**
 * Receives each value a source produces.
 */
public interface ValueListener<T> {
    void onValue(T value);
}
