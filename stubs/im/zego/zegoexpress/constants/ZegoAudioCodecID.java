// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the audio codec.
package im.zego.zegoexpress.constants;

public enum ZegoAudioCodecID {
    DEFAULT,
    LOW3;
}
