/*
 * Lets callers plug in how a native library gets loaded by name.
 */
package com.talvetra.baseutil;

public interface NativeLoader {
    void loadLibrary(String libName);
}
