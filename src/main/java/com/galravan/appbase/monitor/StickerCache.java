/*
 * Singleton enum that locates downloaded sticker folders under the cache directory and supplies
 * the key of the recently used list.
 */
package com.galravan.appbase.monitor;

import com.albevo.sdk.basic.utils.AppContext;

import java.io.File;

/**
 * Downloaded stickers, one folder per sticker id under the app's cache.
 */
public enum StickerCache {

    INSTANCE;

    private static final String DIR_NAME = "sticker";
    private static final String USED_ITEMS_KEY = "used_sticker_items";

    /**
     * The sticker's folder, or null when it has not been downloaded.
     */
    public File getFile(String id) {
        // A null id or a missing app context gives null rather than throwing.
        if (id == null || AppContext.getContext() == null) {
            return null;
        }
        File file = new File(new File(AppContext.getContext().getCacheDir(), DIR_NAME), id);
        // exists() is checked on every call, so a folder deleted later reads as not downloaded.
        return file.exists() ? file : null;
    }

    /**
     * Key the recently used sticker list is stored under.
     */
    public String getUsedItemsKey() {
        return USED_ITEMS_KEY;
    }
}
