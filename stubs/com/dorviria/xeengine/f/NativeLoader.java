// Stand-in for the 3D engine's native library loader: the engine's native libraries are not shipped, so they are never loaded and the engine refuses to start.
package com.dorviria.xeengine.f;

public final class NativeLoader {

    /** Tells the callback whether the libraries are there; returns whether the engine can run. */
    public static boolean ensureLoaded(TaskRunner.TaskCallback callback) {
        if (!isLoaded()) {
            callback.onError("engine native libraries not loaded");
            return false;
        }
        return true;
    }

    public static boolean isLoaded() {
        return false;
    }
}
