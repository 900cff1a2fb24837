/*
 * A weak reference whose equality compares referents by identity, so LifecycleManager can match
 * wrappers by the object they hold. Two cleared wrappers are equal only when their hash codes
 * match.
 */
package com.talvetra.medialog.lifecycle;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference for dialog / popup-window ...
 */
public class WeakTarget<T> extends WeakReference<T> {
    public WeakTarget(T referent, ReferenceQueue<? super T> q) {
        super(referent, q);
    }

    public WeakTarget(T referent) {
        super(referent);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        WeakTarget cell = (WeakTarget) o;
        if (get() == null && cell.get() == null) {
            return hashCode() == cell.hashCode();
        }
        return get() == cell.get();
    }
}
