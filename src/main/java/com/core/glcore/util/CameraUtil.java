package com.core.glcore.util;

import android.graphics.Rect;

/**
 * Helpers for the camera's focus areas.
 */
public class CameraUtil {

    /**
     * True when the area's center has moved more than maxDistance pixels along either axis, or its
     * size has changed by more than that, since the last focus.
     */
    public static boolean needUpdateFocus(Rect lastRect, Rect rect, int maxDistance) {
        if (lastRect == null || rect == null) {
            return rect != null;
        }
        return Math.abs(lastRect.centerX() - rect.centerX()) > maxDistance
                || Math.abs(lastRect.centerY() - rect.centerY()) > maxDistance
                || Math.abs(lastRect.width() - rect.width()) > maxDistance
                || Math.abs(lastRect.height() - rect.height()) > maxDistance;
    }
}
