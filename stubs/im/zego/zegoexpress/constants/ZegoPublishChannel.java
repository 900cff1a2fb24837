// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the publish channel.
package im.zego.zegoexpress.constants;

public enum ZegoPublishChannel {
    MAIN;
}
