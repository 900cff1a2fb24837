/*
 * Loads a bubble image URL into the view through ImageLoader, with no placeholder or
 * transformation. All three methods end in that one call, so a view whose Activity is finishing or
 * destroyed is skipped there.
 */
package com.albevo.sdk.basic.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 加载聊天气泡图
 */
public class BubbleLoader {

    public static void load(Context context, ImageView view, String url) {
        ImageLoader.load(view, url);
    }

    public static void loadBubble(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void bubble(Context context, ImageView view, String url) {
        load(context, view, url);
    }
}
