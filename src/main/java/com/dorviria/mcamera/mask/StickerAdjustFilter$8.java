/*
 * Reports a finished sticker to the filter's finish listener, with the count raised by the number
 * of mapped sticker filters plus the rounded big-eye and thin-face values.
 */
package com.dorviria.mcamera.mask;

class StickerAdjustFilter$8 implements MultiStickerMaskFilter.StickerFinishListener {
    final StickerAdjustFilter filter;

    StickerAdjustFilter$8(StickerAdjustFilter filter) {
        this.filter = filter;
    }

    @Override
    public void stickerRenderFinished(int totalFilter, Sticker sticker) {
        if (filter.finishListener != null) {
            totalFilter += filter.mStickerFilterMap.size();
            // Math.round counts a strength of 0.4 as 0 and 0.5 as 1.
            totalFilter += Math.round(filter.mBigEye);
            totalFilter += Math.round(filter.mThinFace);
            filter.finishListener.stickerRenderFinished(totalFilter, sticker);
        }
    }
}
