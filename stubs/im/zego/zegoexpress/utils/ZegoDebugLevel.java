/*
 * Stand-in for the ZEGO Express SDK (im.zego:express-video), which no registry here serves. ZEGO is an
 * RTC/audio engine with native code that is not rebuilt. This is the level of an SDK debug message.
 */
package im.zego.zegoexpress.utils;

public enum ZegoDebugLevel {
    INFO,
    ERROR
}
