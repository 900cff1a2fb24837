// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the audio channel count.
package im.zego.zegoexpress.constants;

public enum ZegoAudioChannel {
    MONO,
    STEREO;
}
