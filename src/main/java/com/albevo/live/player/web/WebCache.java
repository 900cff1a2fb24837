package com.albevo.live.player.web;

import java.util.HashMap;

public class WebCache {

    private final HashMap<String, String> map = new HashMap<>();

    public void put(String url, String content) {
        // 以第二个参数为键
        map.put(content, url);
    }

    public String get(String url) {
        return map.get(url);
    }

    public void remove(String url) {
        map.remove(url);
    }

    public static WebCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static final WebCache INSTANCE = new WebCache();
    }
}
