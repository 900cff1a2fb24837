// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the settings a room is logged in with.
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public String token = "";
}
