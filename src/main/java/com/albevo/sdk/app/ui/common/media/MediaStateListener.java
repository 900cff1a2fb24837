/*
 * Callback told whether playback is now playing or not.
 */
package com.albevo.sdk.app.ui.common.media;

public interface MediaStateListener {
    void onPlayStateChanged(boolean playing);
}
