// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): a voice changer's pitch.
package im.zego.zegoexpress.entity;

public class ZegoVoiceChangerParam {
    public float pitch;
}
