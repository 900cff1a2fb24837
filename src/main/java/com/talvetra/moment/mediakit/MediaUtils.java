/*
 * Static media helpers: reading a whole file into bytes, and pushing points on one side of a face
 * contour away from a midpoint, either in place or into a separate destination array.
 */
package com.talvetra.moment.mediakit;

import android.graphics.PointF;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaUtils {

    /**
     * Sizes the buffer from available() and fills it with one read; returns null if the file
     * cannot be opened, and exceptions are printed, not thrown.
     */
    public static byte[] readFileBytes(String path) {

        byte[] buffer = null;

        FileInputStream fis = null;

        try {

            fis = new FileInputStream(path);

            buffer = new byte[fis.available()];

            fis.read(buffer);

            fis.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            if (fis != null)

                try {

                    fis.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }

        }

        return buffer;

    }

    /**
     * @param contour 原始轮廓
     * @return 平滑后的轮廓
     */
    public static float[] smoothContour(float[] contour) {

        if (contour == null || contour.length == 0) {
            return contour;
        }

        float edgePower = 1.12F;

        // top point (x,y)
        PointF topPoint = new PointF(contour[0], contour[104]);

        // bottom point(x, y)
        PointF bottomPoint = new PointF(contour[18], contour[122]);

        // center point(x, y)
        PointF centerPoint = new PointF((topPoint.x + bottomPoint.x)/2.0f, (topPoint.y + bottomPoint.y)/2.0f);

        for (int i = 0; i < 18; i++) {

            PointF curPoint = new PointF(contour[i], contour[i+104]);

            float power = 1.f;
            // Power falls linearly from 1.12 at the ends to 1.0 in the middle: i=0 gives 1.12, i=8
            // gives 1.0, i=9 keeps 1.0, i=10 gives 1.12-0.12*(8/8)=1.0 and i=17 gives 1.105. A
            // point 10 units from the center at power 1.12 ends 11.2 units away.
            if (i < 9) {
                power = edgePower+(1.0f-edgePower)*(i/8.0f);
            } else if (i>9) {
                power = edgePower+(1.0f-edgePower)*((18.0f-i)/8.0f);
            }

            curPoint.x = power*curPoint.x + (1.0f-power)*centerPoint.x;
            curPoint.y = power*curPoint.y + (1.0f-power)*centerPoint.y;

            contour[i] = curPoint.x;
            contour[i+104] = curPoint.y;

        }

        return contour;
    }

    /**
     * @param dstContour 目的轮廓
     * @param srcContour 原始轮廓
     */

    public static void applyContourSmoothing(float[] dstContour, float[] srcContour) {

        if (srcContour == null || srcContour.length == 0) {
            return;
        }

        float edgePower = 1.12F;

        // top point (x,y)
        PointF topPoint = new PointF(srcContour[0], srcContour[104]);

        // bottom point(x, y)
        PointF bottomPoint = new PointF(srcContour[18], srcContour[122]);

        // center point(x, y)
        PointF centerPoint = new PointF((topPoint.x + bottomPoint.x)/2.0f, (topPoint.y + bottomPoint.y)/2.0f);

        // Copying first means that every entry outside the 18 adjusted points matches the source;
        // dstContour must be at least as long as srcContour.
        System.arraycopy(srcContour, 0, dstContour, 0, srcContour.length);

        for (int i = 0; i < 18; i++) {

            PointF curPoint = new PointF(srcContour[i], srcContour[i+104]);

            float power = 1.f;
            if (i < 9) {
                power = edgePower+(1.0f-edgePower)*(i/8.0f);
            } else if (i>9) {
                power = edgePower+(1.0f-edgePower)*((18.0f-i)/8.0f);
            }

            // Reads only from srcContour, so earlier writes to dstContour in this loop never
            // affect later points.
            dstContour[i] = power*curPoint.x + (1.0f-power)*centerPoint.x;
            dstContour[i+104] = power*curPoint.y + (1.0f-power)*centerPoint.y;

        }

    }



}
