/*
 * Stand-in for the native beauty renderer of the beauty SDK (com.galravan.beautyutils), which no registry
 * serves. Rendering is a native engine that is not rebuilt: a frame passed in is left as it is, so the
 * caller's framebuffer keeps what it was cleared to.
 */
package com.galravan.beautyutils;

public class BeautyProcessor {

    public void init() {
    }

    public void setRotation(int rotation) {
    }

    public void setCameraType(int cameraType) {
    }

    public void renderFrame(byte[] data, int width, int height, int orientation) {
    }
}
