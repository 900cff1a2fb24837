/*
 * Forwards each SoundPool load completion, with its sample id and status (0 means success), to the
 * filter's loaded-status bookkeeping.
 */
package com.dorviria.mcamera.mask;

import android.media.SoundPool;

class StickerAdjustFilter$4 implements SoundPool.OnLoadCompleteListener {
    final StickerAdjustFilter filter;

    StickerAdjustFilter$4(StickerAdjustFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        filter.updateSoundPoolLoadedStatus(soundPool,sampleId,status);
    }
}
