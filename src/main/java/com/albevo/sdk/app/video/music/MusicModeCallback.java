/*
 * Single callback that receives the new play mode as an int.
 */
package com.albevo.sdk.app.video.music;

interface MusicModeCallback {
    void onModeChanged(int mode);
}
