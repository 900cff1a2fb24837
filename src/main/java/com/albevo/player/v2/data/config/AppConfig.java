/*
 * Stores user settings as booleans through the base persistence class: per-account microphone,
 * voice and sound flags, whose keys append the user id to a prefix, and two app-wide flags for
 * auto play and the lock screen.
 */
package com.albevo.player.v2.data.config;

import com.lanrenex.toolkits.android.AbsSpPersistent;

/**
 * Each account's room audio choices: whether its microphone, the room's voices and the minimized
 * room's sound are on.
 */
public class AppConfig extends AbsSpPersistent {

    /**
     * The three prefixed keys form one key per account, e.g. KEY_MIC_OPEN with user "42" gives
     * "mic_open_42"; a null userId gives "mic_open_null".
     */
    private static final String KEY_MIC_OPEN = "mic_open_";
    private static final String KEY_VOICE_OPEN = "voice_open_";
    private static final String KEY_SOUND_ON = "sound_on_";
    private static final String KEY_AUTO_PLAY = "auto_play";
    private static final String KEY_LOCK_SCREEN = "lock_screen";

    @Override
    protected String getPreferenceName() {
        // The store name handed to the base class; every key below lives under it.
        return "app_config";
    }

    public boolean isMicOpen(String userId, boolean defaultValue) {
        // defaultValue is returned while this account has never saved the flag, so each caller
        // picks its own default.
        return getBoolean(KEY_MIC_OPEN + userId, defaultValue);
    }

    public void setMicOpen(String userId, boolean open) {
        saveBoolean(KEY_MIC_OPEN + userId, open);
    }

    public boolean isVoiceOpen(String userId, boolean defaultValue) {
        return getBoolean(KEY_VOICE_OPEN + userId, defaultValue);
    }

    public void setVoiceOpen(String userId, boolean open) {
        saveBoolean(KEY_VOICE_OPEN + userId, open);
    }

    public boolean isSoundOn(String userId, boolean defaultValue) {
        return getBoolean(KEY_SOUND_ON + userId, defaultValue);
    }

    public void setSoundOn(String userId, boolean on) {
        saveBoolean(KEY_SOUND_ON + userId, on);
    }

    /** Whether feeds start playing by themselves; on until the user turns it off. */
    public boolean isAutoPlayEnabled() {
        return getBoolean(KEY_AUTO_PLAY, true);
    }

    public void setAutoPlayEnabled(boolean enabled) {
        saveBoolean(KEY_AUTO_PLAY, enabled);
    }

    /** Whether the player shows on the lock screen; off until the user turns it on. */
    public boolean isLockScreenEnabled() {
        return getBoolean(KEY_LOCK_SCREEN, false);
    }

    public void setLockScreenEnabled(boolean enabled) {
        saveBoolean(KEY_LOCK_SCREEN, enabled);
    }
}
