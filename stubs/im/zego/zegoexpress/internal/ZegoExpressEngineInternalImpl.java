/*
 * Stand-in for the ZEGO Express SDK (im.zego:express-video), which no registry here serves. ZEGO is an
 * RTC/audio engine with native code that is not rebuilt. These are the engine internals, of which the
 * in-tree copyrighted-music files call only the debug printer; the stand-in prints to the Android log.
 * The engine's own library loader (ensureSoLoaded, hasSoLoaded) loads nothing: the stand-in engine is
 * plain Java, so its library counts as loaded once asked for.
 */
package im.zego.zegoexpress.internal;

import android.content.Context;
import android.util.Log;

import im.zego.zegoexpress.utils.ZegoDebugLevel;

public class ZegoExpressEngineInternalImpl {
    private static boolean hasSoLoaded;

    private static void ensureSoLoaded(Context context, String so) {
        hasSoLoaded = true;
    }

    public static void printDebugInfo(ZegoDebugLevel level, int module, String funcName, int errorCode) {
        Log.println(level == ZegoDebugLevel.ERROR ? Log.ERROR : Log.INFO, "ZEGO", funcName + " " + errorCode);
    }
}
