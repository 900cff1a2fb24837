// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): a reverb preset.
package im.zego.zegoexpress.constants;

public enum ZegoReverbPreset {
    NONE,
    SOFT_ROOM,
    LARGE_ROOM,
    CONCERT_HALL,
    VALLEY,
    RECORDING_STUDIO,
    BASEMENT,
    KTV,
    POPULAR,
    ROCK,
    VOCAL_CONCERT,
    GRAMO_PHONE;

    /** The value the engine takes for this constant: its position in the list. */
    public int value() {
        return ordinal();
    }

    /** The preset whose value() is the given value; NONE for a value outside the list. */
    public static ZegoReverbPreset getZegoReverbPreset(int value) {
        ZegoReverbPreset[] all = values();
        return value >= 0 && value < all.length ? all[value] : NONE;
    }
}
