package com.albevo.sdk.app.ui.common.media;

/**
 * Mutable play flag for a single media id, shared through MediaPool.
 */
public class MediaPlayState {

    private String mediaId;

    private boolean playing;

    public String getMediaId() {
        return mediaId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

}
