/*
 * Registers each instance with GestureFlags at construction; level is volatile, so a value
 * applyMask writes on any thread is seen by readers.
 */
package com.mm.beauty.pipeline;

/**
 * Holds the licence level, a set of feature bits; it is 0 until GestureFlags.applyMask hands the
 * licence's level to every holder.
 */
public class LevelHolder {
    protected volatile int level;

    public LevelHolder() {
        GestureFlags.INSTANCE.register(this);
    }
}
