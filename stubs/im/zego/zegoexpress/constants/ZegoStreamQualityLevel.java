// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the quality level of a stream.
package im.zego.zegoexpress.constants;

public enum ZegoStreamQualityLevel {
    EXCELLENT,
    GOOD,
    MEDIUM,
    BAD,
    DIE,
    UNKNOWN;

    /** The value the engine takes for this constant: its position in the list. */
    public int value() {
        return ordinal();
    }
}
