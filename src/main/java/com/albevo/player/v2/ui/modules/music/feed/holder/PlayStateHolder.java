/*
 * One callback gives a row the playing flag and the pool's MediaPlayState whenever playback
 * changes.
 */
package com.albevo.player.v2.ui.modules.music.feed.holder;

import com.albevo.sdk.app.ui.common.media.MediaPlayState;

/**
 * A list row that shows whether a media item is playing; its list forwards the media pool's
 * changes to it.
 */
public interface PlayStateHolder {
    void onPlayStateChanged(boolean isPlay, MediaPlayState state);
}
