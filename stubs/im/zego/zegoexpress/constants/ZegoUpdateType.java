// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): whether streams were added to or deleted from a room.
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD,
    DELETE;

    /** The value the engine takes for this constant: its position in the list. */
    public int value() {
        return ordinal();
    }
}
