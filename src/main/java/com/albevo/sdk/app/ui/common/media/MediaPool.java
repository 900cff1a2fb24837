package com.albevo.sdk.app.ui.common.media;

import java.util.HashMap;

/**
 * Process-wide map from media id to its play state; not synchronized, so access it from a single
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

    public void put(String mediaId, MediaPlayState state) {
        entries.put(mediaId, state);
    }

    public MediaPlayState get(String mediaId) {
        return entries.get(mediaId);
    }

    public boolean isPlaying(String mediaId) {
        MediaPlayState entry = entries.get(mediaId);
        // An unknown id counts as not playing.
        return entry != null && entry.isPlaying();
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
