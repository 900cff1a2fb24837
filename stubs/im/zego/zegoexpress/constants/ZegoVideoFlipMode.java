// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the flip mode of custom video capture.
package im.zego.zegoexpress.constants;

public enum ZegoVideoFlipMode {
    NONE,
    X;
}
