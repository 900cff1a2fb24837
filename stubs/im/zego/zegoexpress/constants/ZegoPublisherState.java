// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the state of the local stream's publishing.
package im.zego.zegoexpress.constants;

public enum ZegoPublisherState {
    NO_PUBLISH,
    PUBLISH_REQUESTING,
    PUBLISHING;
}
