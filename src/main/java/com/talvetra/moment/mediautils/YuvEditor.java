/*
 * Converts an NV21 frame to opaque RGBA using integer fixed-point arithmetic, through a shared
 * instance.
 */
package com.talvetra.moment.mediautils;

/**
 * Converts camera frames (NV21: a full-size Y plane, then interleaved V and U at half size) to
 * RGBA bytes.
 */
public class YuvEditor {
    private static final YuvEditor INSTANCE = new YuvEditor();

    public static YuvEditor getInstance() {
        return INSTANCE;
    }

    /** Four bytes a pixel, R, G, B, A, row by row; alpha is opaque. */
    public byte[] convertToRgba(byte[] nv21, int width, int height) {
        byte[] rgba = new byte[width * height * 4];
        int frameSize = width * height;
        for (int row = 0; row < height; row++) {
            // Two rows share one chroma row of width bytes, so rows 4 and 5 both read the chroma
            // row at frameSize + 2 * width.
            int uvRow = frameSize + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = Math.max((nv21[row * width + col] & 0xff) - 16, 0);
                // Clearing the low bit pairs the columns, so columns 4 and 5 share the V,U pair at
                // uvRow + 4.
                int uvIndex = uvRow + (col & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                int y1192 = 1192 * y;
                // Shifting right by 10 divides by 1024; with a Y of 235 and neutral chroma, y is
                // 219 and every channel is 261048 >> 10 = 254.
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                int out = (row * width + col) * 4;
                rgba[out] = (byte) r;
                rgba[out + 1] = (byte) g;
                rgba[out + 2] = (byte) b;
                rgba[out + 3] = (byte) 0xff;
            }
        }
        return rgba;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
