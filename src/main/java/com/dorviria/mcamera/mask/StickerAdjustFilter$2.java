/*
 * Logs MediaPlayer errors with their what and extra codes. Returning false marks the error as
 * unhandled, so MediaPlayer then calls its completion listener.
 */
package com.dorviria.mcamera.mask;

import android.media.MediaPlayer;

import com.galravan.mdlog.MDLog;

class StickerAdjustFilter$2 implements MediaPlayer.OnErrorListener {
    final StickerAdjustFilter filter;

    StickerAdjustFilter$2 (StickerAdjustFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MDLog.e("FilterProcess", "Audio Player Error what = "+what+" extra = "+extra);
        return false;
    }
}
