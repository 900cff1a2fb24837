/*
 * An immutable width-to-height pair that converts to a float ratio.
 */
package com.talvetra.doki.media.utils;

/**
 * A width to height ratio such as 4:3.
 */
public class AspectRatio {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    /**
     * x divided by y, e.g. 4:3 gives 1.333.
     */
    public float toFloat() {
        // Float division; a y of 0 gives Infinity, or NaN when x is 0 too.
        return (float) x / y;
    }
}
