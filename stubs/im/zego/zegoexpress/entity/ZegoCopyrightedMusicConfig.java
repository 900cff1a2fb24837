/*
 * Stand-in for the ZEGO Express SDK (im.zego:express-video), which no registry here serves. ZEGO is an
 * RTC/audio engine with native code that is not rebuilt. These are the settings the copyrighted-music
 * module is initialised with.
 */
package im.zego.zegoexpress.entity;

public class ZegoCopyrightedMusicConfig {
    public ZegoUser user;
}
