/*
 * Caches typefaces by name in one static map. Names starting with "/" load from that file path,
 * and other names load from the context's assets. Later calls return the cached instance.
 */
package com.dorviria.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * The method is synchronized on the class, so the check-then-put is atomic. If a create call
     * throws, nothing is cached and the next call tries again.
     */
    public static synchronized Typeface loadTypeface(Context context, String name) {
        if (!typefaceCache.containsKey(name)) {
            Typeface t = name.startsWith("/") ?
                    Typeface.createFromFile(name) : Typeface.createFromAsset(context.getAssets(), name);
            typefaceCache.put(name, t);
        }
        return typefaceCache.get(name);
    }
}
