/*
 * Stand-in for the ZEGO Express SDK (im.zego:express-video), which no registry here serves. ZEGO is an
 * RTC/audio engine with native code that is not rebuilt. This is the copyrighted-music module event
 * handler, which the app sets and the native side calls.
 */
package im.zego.zegoexpress.callback;

/**
 * Declares no callbacks, unlike ZEGO's handler, which has some.
 */
public interface IZegoCopyrightedMusicEventHandler {
}
