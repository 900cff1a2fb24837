/*
 * Plays a loaded sound at full left and right volume, priority 0 and rate 1.0. It loops forever
 * (-1) when the sticker loops, or else plays once (0).
 */
package com.dorviria.mcamera.mask;

import com.galravan.mdlog.MDLog;

class StickerAdjustFilter$9$1 implements Runnable {
    final StickerAdjustFilter$9 listener;
    final int soundId;

    StickerAdjustFilter$9$1 (StickerAdjustFilter$9 listener, int soundId) {
        this.listener = listener;
        this.soundId = soundId;
    }

    @Override
    public void run() {
        MDLog.d("media", "[SoundPool] Start play sounds !");
        int playID = listener.filter.soundPool.play(soundId, 1, 1, 0, listener.sticker.isLoopSound()?-1:0,
                1.0f);
        // The returned stream id is kept so that a later stop can pause it; play returns 0 if it
        // fails.
        listener.sticker.setPlayingSoundId(playID);
    }
}
