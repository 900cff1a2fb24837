/*
 * Thin NativeObject subclass; its package-private constructor means only this package can create
 * it.
 */
package com.dorviria.xeengine.xnative;

/**
 * The director's native event dispatcher, as the director hands it out.
 */
public final class XEEventDispatcher extends NativeObject {

    XEEventDispatcher(Director director, long nativePointer) {
        super(director, nativePointer);
    }
}
