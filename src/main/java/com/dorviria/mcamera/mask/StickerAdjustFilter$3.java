/*
 * Starts playback only after the player reports that it is prepared, and sets the player to loop
 * so the sound repeats until it is stopped.
 */
package com.dorviria.mcamera.mask;

import android.media.MediaPlayer;

import com.galravan.mdlog.MDLog;

class StickerAdjustFilter$3 implements MediaPlayer.OnPreparedListener {
    final StickerAdjustFilter filter;

    StickerAdjustFilter$3 (StickerAdjustFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        MDLog.d("FilterProcess", "Audio Player onPrepared");
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }
}
