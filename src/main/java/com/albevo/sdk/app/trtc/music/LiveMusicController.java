/*
 * Exposes the Zego-backed player as the MusicPlayer singleton, and keeps mode constants with the
 * same values as LiveMusicController4Zego.
 */
package com.albevo.sdk.app.trtc.music;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 连麦音乐控制器
 */
public class LiveMusicController {

    public static final int MODE_SEQUENTIAL = 0;
    public static final int MODE_SINGLE_LOOP = 1;
    public static final int MODE_RANDOM = 2;

    @Retention(RetentionPolicy.SOURCE)
    private @interface MODE {
    }

    public static MusicPlayer getInstance() {
        return LiveMusicController4Zego.getInstance();
    }
}
