/*
 * Base for Java wrappers around native objects: it holds a non-zero native pointer and,
 * optionally, the director whose queue receives posted tasks. release zeroes the pointer and drops
 * the director, after which isNativeReleased is true and both post methods do nothing.
 */
package com.dorviria.xeengine.xnative;

import java.util.Objects;

public abstract class NativeObject {
    private long        nativePointer;
    private Director    director;

    /**
     * Rejects a null director and a zero pointer, each with a NullPointerException.
     */
    NativeObject(Director director, long nativePointer) {
        Objects.requireNonNull(director, "XEJNC init on a null director");
        if (0 != nativePointer) {
            this.director       = director;
            this.nativePointer  = nativePointer;
        } else {
            throw new NullPointerException("XEJNC init on a null native pointer");
        }
    }

    protected Director getDirector() {
        return director;
    }

    protected long getNativePointer() {
        return nativePointer;
    }

    synchronized
    boolean isDirectorRunning() {
        return null != director && director.isRunning();
    }

    protected boolean isNativeReleased() {
        return (0 == nativePointer);
    }

    synchronized
    void postRunnable(Runnable runnable) {
        if (null != director)
            director.post(runnable);
    }

    protected void postRunnableToQueue(Runnable runnable, int queueType) {
        if (null != director)
            director.postToQueue(runnable, queueType);
    }

    public synchronized
    void release() {
        nativePointer  = 0L;
        director       = null;
    }

    /**
     * Director-less form: the director stays null, so isDirectorRunning returns false and both
     * post methods drop their tasks.
     */
    protected
    NativeObject(long nativePointer) {
        if (0 != nativePointer) {
            this.nativePointer = nativePointer;
        } else {
            throw new NullPointerException("XEJNC init on a null native pointer");
        }
    }
}
