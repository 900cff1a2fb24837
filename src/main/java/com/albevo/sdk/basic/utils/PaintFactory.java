/*
 * Builds a new anti-aliased Paint on each call. One is dithered and keeps the default style. The
 * stroke paints take a caller-given style and either a fixed width of 3 or a width supplied by the
 * caller.
 */
package com.albevo.sdk.basic.utils;

import android.graphics.Paint;

public class PaintFactory {

    public static Paint createDefaultPaint() {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);

        return paint;
    }

    public static Paint createStrokePaint(Paint.Style style) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(style);
        paint.setStrokeWidth(3.0f);
        return paint;
    }

    public static Paint createStrokePaintWithWidth(Paint.Style style, float width) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        return paint;
    }
}
