/*
 * Stand-in for the ZEGO Express SDK (im.zego:express-video), which no registry here serves. ZEGO is an
 * RTC/audio engine with native code that is not rebuilt. These are the engine internals, of which the
 * in-tree copyrighted-music files call only the debug printer; the stand-in prints to the Android log.
 */
package im.zego.zegoexpress.internal;

import android.util.Log;

import im.zego.zegoexpress.utils.ZegoDebugLevel;

public class ZegoExpressEngineInternalImpl {
    public static void printDebugInfo(ZegoDebugLevel level, int module, String funcName, int errorCode) {
        Log.println(level == ZegoDebugLevel.ERROR ? Log.ERROR : Log.INFO, "ZEGO", funcName + " " + errorCode);
    }
}
