/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves: the
 * holder of the crop step the picker hands a chosen image to. It keeps the crop it is given.
 */
package com.bilibili.boxing;

import com.bilibili.boxing.loader.IBoxingCrop;

public final class BoxingCrop {

    private static final BoxingCrop INSTANCE = new BoxingCrop();

    private IBoxingCrop crop;

    private BoxingCrop() {
    }

    public static BoxingCrop getInstance() {
        return INSTANCE;
    }

    /**
     * No crop methods here to call through to the crop, unlike the library's holder.
     */
    public void init(IBoxingCrop crop) {
        this.crop = crop;
    }

    public IBoxingCrop getCrop() {
        return crop;
    }
}
