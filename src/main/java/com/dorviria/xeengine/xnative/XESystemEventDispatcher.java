/*
 * Forwards lifecycle signals (start, pause, resume, end) straight to native code on the caller's
 * thread. It is built from a pointer alone, so it has no director and its inherited post methods
 * do nothing.
 */
package com.dorviria.xeengine.xnative;

public final class XESystemEventDispatcher extends NativeObject {
    XESystemEventDispatcher(long nativePointer) {
        super(nativePointer);
    }

    public void dispatchEnd() {
        nativeCallEnd(getNativePointer());
    }

    public void dispatchPause() {
        nativeCallPause(getNativePointer());
    }

    public void dispatchResume() {
        nativeCallResume(getNativePointer());
    }

    public void dispatchStart() {
        nativeCallStart(getNativePointer());
    }

    private native void nativeCallEnd(long pointer);

    private native void nativeCallPause(long pointer);

    private native void nativeCallResume(long pointer);

    private native void nativeCallStart(long pointer);
}
