// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the sound level of a stream.
package im.zego.zegoexpress.entity;

public class ZegoSoundLevelInfo {
    public float soundLevel;
    public int vad;
}
