package com.core.glcore.util;

import com.google.gson.Gson;

/**
 * The one Gson the camera and beauty code parses its resource files with.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
