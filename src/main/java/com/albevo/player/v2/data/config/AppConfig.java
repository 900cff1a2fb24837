package com.albevo.player.v2.data.config;

import com.lanrenex.toolkits.android.AbsSpPersistent;

/**
 * Each account's room audio choices: whether its microphone, the room's voices and the minimized
 * room's sound are on.
 */
public class AppConfig extends AbsSpPersistent {

    private static final String KEY_MIC_OPEN = "mic_open_";
    private static final String KEY_VOICE_OPEN = "voice_open_";
    private static final String KEY_SOUND_ON = "sound_on_";

    @Override
    protected String getPreferenceName() {
        return "app_config";
    }

    public boolean isMicOpen(String userId, boolean defaultValue) {
        return getBoolean(KEY_MIC_OPEN + userId, defaultValue);
    }

    public void setMicOpen(String userId, boolean open) {
        putBoolean2(KEY_MIC_OPEN + userId, open);
    }

    public boolean isVoiceOpen(String userId, boolean defaultValue) {
        return getBoolean(KEY_VOICE_OPEN + userId, defaultValue);
    }

    public void setVoiceOpen(String userId, boolean open) {
        putBoolean2(KEY_VOICE_OPEN + userId, open);
    }

    public boolean isSoundOn(String userId, boolean defaultValue) {
        return getBoolean(KEY_SOUND_ON + userId, defaultValue);
    }

    public void setSoundOn(String userId, boolean on) {
        putBoolean2(KEY_SOUND_ON + userId, on);
    }
}
