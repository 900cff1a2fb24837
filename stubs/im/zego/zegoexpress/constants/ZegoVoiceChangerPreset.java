// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): a voice changer preset.
package im.zego.zegoexpress.constants;

public enum ZegoVoiceChangerPreset {
    NONE,
    MEN_TO_CHILD,
    MEN_TO_WOMEN,
    WOMEN_TO_CHILD,
    WOMEN_TO_MEN,
    FOREIGNER,
    OPTIMUS_PRIME,
    ANDROID,
    ETHEREAL,
    MALE_MAGNETIC,
    FEMALE_FRESH,
    MAJOR_C,
    MINOR_A,
    HARMONIC_MINOR;

    /** The value the engine takes for this constant: its position in the list. */
    public int value() {
        return ordinal();
    }

    /** The preset whose value() is the given value; NONE for a value outside the list. */
    public static ZegoVoiceChangerPreset getZegoVoiceChangerPreset(int value) {
        ZegoVoiceChangerPreset[] all = values();
        return value >= 0 && value < all.length ? all[value] : NONE;
    }
}
