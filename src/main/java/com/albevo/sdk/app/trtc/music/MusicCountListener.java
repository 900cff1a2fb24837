/*
 * Callback through which the music list reports its current row count.
 */
package com.albevo.sdk.app.trtc.music;

public interface MusicCountListener {
    void onCountChanged(int count);
}
