/*
 * Plugs the app's ImageLoader utility into the Boxing picker as its media loader, so picker
 * thumbnails and full-size images load through the app's own image code.
 */
package com.albevo.live.player.boxing.glue;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.albevo.sdk.basic.utils.ImageLoader;

public class BoxingImageLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(@NonNull ImageView imageView, @NonNull String path, int width, int height) {
        // The requested width and height are not used here.
        ImageLoader.loadThumbnail(imageView, path, 0.3F);
    }

    @Override
    public void displayRaw(@NonNull ImageView imageView, @NonNull String path, int width, int height, final IBoxingCallback loaderListener) {
        ImageLoader.load(imageView, path);
    }
}
