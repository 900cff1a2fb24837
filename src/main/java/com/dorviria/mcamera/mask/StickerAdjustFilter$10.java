/*
 * When a sticker's blend filter reports that it has finished rendering, the captured sticker's
 * filter is removed from the captured filter.
 */
package com.dorviria.mcamera.mask;

class StickerAdjustFilter$10 implements StickerBlendFilter.StickerMaskFinishListener {
    final StickerAdjustFilter filter;
    final Sticker sticker;

    StickerAdjustFilter$10 (StickerAdjustFilter filter, Sticker sticker) {
        this.filter = filter;
        this.sticker = sticker;
    }

    @Override
    public void stickerRenderFinished() {
        filter.removeStickerFilter(sticker);
    }
}
