package com.albevo.sdk.app.ui.common.media;

import java.util.HashMap;

/**
 * Process-wide map from user id to its follow state; not synchronized, so access it from a single
 * thread.
 */
public class MediaPool {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;

    private static final String TAG = "MediaPool";

    /**
     * Starts with capacity 500 so that many entries can be added before the first rehash.
     */
    private HashMap<String, MediaPlayState> entries;

    public static MediaPool getInstance() {
        return MediaPool.InstanceHolder.INSTANCE;
    }

    public void put(String userId, MediaPlayState state) {
        entries.put(userId, state);
    }

    public MediaPlayState get(String userId) {
        return entries.get(userId);
    }

    public boolean isFollowed(String userId) {
        MediaPlayState entry = entries.get(userId);
        // An unknown id counts as not followed.
        return entry != null && entry.isFollowed();
    }

    private MediaPool() {
        entries = new HashMap<>(500);
    }

    private static class InstanceHolder {
        /**
         * The holder class defers creating the instance until first use, and the JVM initializes
         * it thread-safely.
         */
        private static MediaPool INSTANCE = new MediaPool();
    }
}
