// Stand-in for the beauty SDK's GPU face mask (makeup) feature, not in the tree: no mask loads, the callback hears null.
package com.mm.beauty.sticker;

import com.galravan.beauty.engine.mask.FaceMaskCallback;
import com.galravan.beauty.engine.mask.FaceMaskModule;

import java.io.File;

import app.marker.OverlayTag;

public class StickerMaskManager implements FaceMaskModule {

    @Override
    public void setup(int width, int height, boolean frontCamera) {
    }

    @Override
    public void loadFaceMask(File faceMaskFilePath, FaceMaskCallback callback) {
        callback.onLoaded(null);
    }

    @Override
    public void clear() {
    }

    @Override
    public void addListener(OverlayTag listener) {
    }

    @Override
    public void removeListener(OverlayTag listener) {
    }
}
