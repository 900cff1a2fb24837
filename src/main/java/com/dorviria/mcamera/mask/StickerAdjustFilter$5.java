/*
 * When the effect group finishes rendering, it is removed from the filter chain and queued on
 * filtersToDestroy.
 */
package com.dorviria.mcamera.mask;

class StickerAdjustFilter$5 implements EffectGroupFilter.EffectRenderFinishListener {
    final StickerAdjustFilter filter;

    StickerAdjustFilter$5 (StickerAdjustFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onRenderFinish() {
        filter.removeEffectFilter(filter.mEffectGroupFilter);
        filter.filtersToDestroy.add(filter.mEffectGroupFilter);
        // The reference is cleared only after both steps above have used it.
        filter.mEffectGroupFilter = null;
    }
}
