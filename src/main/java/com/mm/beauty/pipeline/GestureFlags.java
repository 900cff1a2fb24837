/*
 * Keeps one shared registry of LevelHolder objects and tests licence bits. Holders register
 * themselves when they are constructed. applyMask writes one level into every holder that is still
 * alive and drops the ones that have been collected, and a holder created after that call keeps
 * level 0 until the next call.
 */
package com.mm.beauty.pipeline;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The feature bits the licence grants, and the check of a bit.
 */
public final class GestureFlags {
    public static final GestureFlags INSTANCE = new GestureFlags();

    /**
     * Weak references mean registration never keeps a holder alive; the copy-on-write list lets
     * applyMask remove entries while it iterates over a snapshot.
     */
    private final List<WeakReference<LevelHolder>> holders = new CopyOnWriteArrayList<WeakReference<LevelHolder>>();

    private GestureFlags() {
    }

    /** True when every bit of flags is set in value. */
    public boolean hasFlags(int value, int flags) {
        // For example, value 6 with flags 4 gives 6 & 4 = 4, which is true; value 6 with flags 8
        // gives 0, which is false.
        return (value & flags) == flags;
    }

    void register(LevelHolder holder) {
        holders.add(new WeakReference<LevelHolder>(holder));
    }

    /**
     * Gives every level holder the licence's level; handSign, the licence's gesture flag, is
     * not kept by any holder.
     */
    public static void applyMask(int level, int handSign) {
        for (WeakReference<LevelHolder> ref : INSTANCE.holders) {
            LevelHolder holder = ref.get();
            if (holder == null) {
                INSTANCE.holders.remove(ref);
            } else {
                holder.level = level;
            }
        }
    }
}
