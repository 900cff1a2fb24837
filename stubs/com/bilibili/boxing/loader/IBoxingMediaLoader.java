/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves:
 * the image loader the picker draws its thumbnails and previews with.
 */
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {
    void displayThumbnail(ImageView img, String absPath, int width, int height);

    void displayRaw(ImageView img, String absPath, int width, int height, IBoxingCallback callback);
}
