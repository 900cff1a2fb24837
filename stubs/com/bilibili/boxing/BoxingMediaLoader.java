/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves: the
 * holder of the image loader the picker draws thumbnails with. It keeps the loader it is given.
 */
package com.bilibili.boxing;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public final class BoxingMediaLoader {

    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    private IBoxingMediaLoader loader;

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    /**
     * No display methods here to call through to the loader, unlike the library's holder; callers
     * use getLoader().
     */
    public void init(IBoxingMediaLoader loader) {
        this.loader = loader;
    }

    public IBoxingMediaLoader getLoader() {
        return loader;
    }
}
