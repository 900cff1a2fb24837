// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): how a video is fitted into its view.
package im.zego.zegoexpress.constants;

public enum ZegoViewMode {
    ASPECT_FILL;
}
