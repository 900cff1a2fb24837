/*
 * Stand-in for the SVGAPlayer animation library (com.opensource.svgaplayer), which no registry here
 * serves. It is a renderer: this stand-in decodes and draws nothing, so a parse reports an error and
 * an animation that is started ends at once.
 */
package com.opensource.svgaplayer;

public class SVGARect {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public SVGARect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
