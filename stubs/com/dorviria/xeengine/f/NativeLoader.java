// Stand-in for the 3D engine's native library loader: the engine's native libraries are not shipped, so they are never loaded and the engine refuses to start.
package com.dorviria.xeengine.f;

public final class NativeLoader {

    public static boolean isLoaded() {
        return false;
    }
}
