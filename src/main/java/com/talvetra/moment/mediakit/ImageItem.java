/*
 * Carries one image in two forms: a pending entry with a file path, sample size and rotation for
 * ImageDecoder to read, or a decoded result holding a bitmap and its cycle index.
 */
package com.talvetra.moment.mediakit;

import android.graphics.Bitmap;

public class ImageItem {
    private int index;

    private Bitmap bitmap;

    private int sampleSize;

    private String path;
    private int rotation;
    /**
     * Result form: sample size 1, no path, rotation 0.
     */
    public ImageItem(int index, Bitmap image) {
        super();
        this.index = index;
        this.bitmap = image;

        this.sampleSize = 1;
        this.path = null;
    }

    public int getIndex() {

        return index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public String getPath() {
        return path;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Pending form: no bitmap, and index stays 0.
     */
    public ImageItem(String imgPath, int sampleSize, int rotation) {
        super();
        this.sampleSize = sampleSize;
        this.path = imgPath;
        this.rotation = rotation;
    }

}
