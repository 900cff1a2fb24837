/*
 * Maps a resource type number to a Loader. Each Loader is created on its first request and cached
 * in a lazily built SparseArray for later calls.
 */
package com.talvetra.resdownloader.load;

import android.util.SparseArray;

public class LoaderRegistry {

    private SparseArray<Loader> loaders;

    private void ensureLoaders() {
        if (loaders != null) {
            return;
        }
        loaders = new SparseArray<>();
    }

    public Loader getLoader(int resType) {
        this.ensureLoaders();
        Loader loader = loaders.get(resType);
        if (loader != null) {
            return loader;
        }

        // Type 1 gives a JNILoader and type 2 a NoOpLoader. Any other type leaves loader null, so
        // the method returns null.
        switch (resType) {
            case 1: {
                loader = new JNILoader();
                break;
            }
            case 2: {
                loader = new NoOpLoader();
                break;
            }
        }
        loaders.put(resType, loader);
        return loader;
    }

}
