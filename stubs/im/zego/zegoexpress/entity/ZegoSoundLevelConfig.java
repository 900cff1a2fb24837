// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the sound level monitor's settings.
package im.zego.zegoexpress.entity;

public class ZegoSoundLevelConfig {
    public int millisecond = 100;
    public boolean enableVAD;
}
