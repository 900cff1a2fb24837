/*
 * Keeps a process-wide map from a download URL to the page URL it came from, held by a lazily
 * created singleton.
 */
package com.albevo.live.player.web;

import java.util.HashMap;

public class WebCache {

    private final HashMap<String, String> map = new HashMap<>();

    /**
     * The arguments are stored in reverse, so get and remove both take the download URL.
     */
    public void put(String pageUrl, String downloadUrl) {
        // 以第二个参数为键
        map.put(downloadUrl, pageUrl);
    }

    public String get(String downloadUrl) {
        return map.get(downloadUrl);
    }

    public void remove(String downloadUrl) {
        map.remove(downloadUrl);
    }

    public static WebCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static final WebCache INSTANCE = new WebCache();
    }
}
