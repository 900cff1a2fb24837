/*
 * Stand-in for the ZEGO Express SDK's native library loader (im.zego:express-video, not served by a registry).
 * The native engine is not rebuilt here, so there is no library to load: both calls throw IllegalStateException.
 */
package im.zego.zegoexpress.utils;

import android.content.Context;

public final class ZegoLibraryLoadUtil {

    private ZegoLibraryLoadUtil() {
    }

    public static void loadSpecialLibrary(String libraryName, Context context) {
        throw new IllegalStateException("ZEGO native library not available: " + libraryName);
    }

    public static void loadSoFile(String fileName, Context context) {
        throw new IllegalStateException("ZEGO native library not available: " + fileName);
    }
}
