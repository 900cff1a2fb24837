/*
 * Relays a sticker's blend-filter state events to the filter's optional listener and drives the
 * sticker's sound through the filter's SoundPool. Status changes update the filter's play
 * bookkeeping before they are forwarded.
 */
package com.dorviria.mcamera.mask;

class StickerAdjustFilter$9 implements StickerBlendFilter.StickerStateChangeListener {
    final StickerAdjustFilter filter;
    final Sticker sticker;

    StickerAdjustFilter$9 (StickerAdjustFilter filter, Sticker sticker) {
        this.filter = filter;
        this.sticker = sticker;
    }

    @Override
    public void faceDetected(boolean faceDetected) {
        if(filter.stickerStateChangeListener!= null)
            filter.stickerStateChangeListener.faceDetected(faceDetected);
    }

    @Override
    public void distortionStateChanged(boolean faceDetected, float xr, float yr, float zr, float scale) {

    }

    @Override
    public void stickerStateChanged(int id, int playStatus) {
        filter.updateplayStatus(sticker,id,playStatus);
        if(filter.stickerStateChangeListener!= null)
            filter.stickerStateChangeListener.stickerStateChanged(id,playStatus);
    }

    @Override
    public void stickerGestureTypeChanged(String gestureType, boolean gestureDetected) {
        if(filter.stickerStateChangeListener!= null)
            filter.stickerStateChangeListener.stickerGestureTypeChanged(gestureType,gestureDetected);
    }

    @Override
    public void playStateChanged(int id, boolean isPlaying) {
        if(filter.soundPool!=null){
            if(isPlaying){
                // Playback is handed to the filter to run once sound id has loaded, so play is
                // never called on an unloaded sample.
                filter.setRunableCalledWhenLoaded(id, new StickerAdjustFilter$9$1(this, id));
            }else {
                // A stream id of 0 or below means no stream was started or play failed, so there
                // is nothing to pause.
                if(sticker.getPlayingSoundId()>0)
                filter.soundPool.pause(sticker.getPlayingSoundId());
            }
        }
        // The listener is notified even when no SoundPool exists.
        if(filter.stickerStateChangeListener!= null)
            filter.stickerStateChangeListener.playStateChanged(id, isPlaying);
    }
}
