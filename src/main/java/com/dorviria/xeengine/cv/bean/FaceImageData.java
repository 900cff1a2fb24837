/*
 * Describes one image buffer by its pixel bytes, stride, width and height, all set and read
 * through plain accessors.
 */
package com.dorviria.xeengine.cv.bean;

public class FaceImageData {
    /**
     * setPixels keeps the caller's array itself, so later edits to it show through here; nothing
     * checks its length against the other fields.
     */
    private byte[] pixels;
    private int stride;
    private int width;
    private int height;

    public byte[] getPixels() {
        return pixels;
    }

    public int getStride() {
        return stride;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPixels(byte[] pixels) {
        this.pixels = pixels;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
