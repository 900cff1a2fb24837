/*
 * Euclidean distance between two points; for example, (0,0) and (3,4) are 5 apart.
 */
package com.talvetra.doki.media.utils;

import android.graphics.PointF;

/**
 * Geometry of landmark points.
 */
public class PointUtils {

    /** The straight-line distance between the two points. */
    public static float distance(PointF a, PointF b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
