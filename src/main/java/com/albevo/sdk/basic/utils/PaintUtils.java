/*
 * Returns the Paint made by PaintFactory.createDefaultPaint on each call.
 */
package com.albevo.sdk.basic.utils;

import android.graphics.Paint;

/**
 * 新建抗锯齿画笔
 */
public class PaintUtils {

    public static Paint newPaint() {
        return PaintFactory.createDefaultPaint();
    }
}
