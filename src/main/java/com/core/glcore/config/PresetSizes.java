/*
 * Shared static video defaults: a frame rate, two preset resolutions, a public non-final selected
 * size that starts at VGA, and a 16:9 ratio stored as a Point.
 */
package com.core.glcore.config;

import android.graphics.Point;

public class PresetSizes {
    public static final int DEFAULT_FPS = 25;
    public static final Point SIZE_VGA = new Point(640, 480);
    public static final Point SIZE_HD = new Point(1280, 720);
    public static Point selectedSize = SIZE_VGA;
    public static Point aspectRatio = new Point(16, 9);
}
