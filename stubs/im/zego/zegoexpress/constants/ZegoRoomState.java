// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the state of the connection to a room.
package im.zego.zegoexpress.constants;

public enum ZegoRoomState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED;
}
