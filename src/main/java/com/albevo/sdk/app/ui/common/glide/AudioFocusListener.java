/*
 * Audio focus listener whose callback ignores every focus change.
 */
package com.albevo.sdk.app.ui.common.glide;

import android.media.AudioManager;

/**
 * [音频焦点变化监听]
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
