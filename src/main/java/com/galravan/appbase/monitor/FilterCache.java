/*
 * Singleton enum that resolves the filter folder under the app cache directory; getDir builds a
 * new File on each call and neither checks nor creates the folder.
 */
package com.galravan.appbase.monitor;

import com.albevo.sdk.basic.utils.AppContext;

import java.io.File;

/**
 * Lookup images of the filters, one file per filter under the app's cache.
 */
public enum FilterCache {

    INSTANCE;

    private static final String DIR_NAME = "filter";

    /** The folder the filter files are in; the files are named by FilterConfigItem.getFileName. */
    public File getDir() {
        return new File(AppContext.getContext().getCacheDir(), DIR_NAME);
    }
}
