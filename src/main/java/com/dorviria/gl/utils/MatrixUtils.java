package com.dorviria.gl.utils;

import android.opengl.Matrix;

/**
 * Matrices and quad coordinates for drawing a texture into a view.
 */
public class MatrixUtils {
    /** Stretch the image to the view. */
    public static final int TYPE_FITXY = 0;
    /** Fill the view, cropping the image. */
    public static final int TYPE_CENTERCROP = 1;
    /** Show the whole image inside the view. */
    public static final int TYPE_CENTERINSIDE = 2;

    public static float[] getOriginalMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    /** Triangle-strip order: left top, left bottom, right top, right bottom. */
    public static float[] getOriginalVertexCo() {
        return new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
    }

    public static float[] getOriginalTextureCo() {
        return new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    }

    /**
     * Writes into matrix the scale that shows an imgWidth x imgHeight image in a viewWidth x
     * viewHeight view the given way; any size of 0 leaves matrix unchanged.
     */
    public static void getMatrix(float[] matrix, int type, int imgWidth, int imgHeight, int viewWidth, int viewHeight) {
        if (imgWidth <= 0 || imgHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (type != TYPE_FITXY) {
            float imageRatio = (float) imgWidth / imgHeight;
            float viewRatio = (float) viewWidth / viewHeight;
            boolean imageWider = imageRatio > viewRatio;
            if (type == TYPE_CENTERCROP) {
                if (imageWider) {
                    scaleX = imageRatio / viewRatio;
                } else {
                    scaleY = viewRatio / imageRatio;
                }
            } else if (type == TYPE_CENTERINSIDE) {
                if (imageWider) {
                    scaleY = viewRatio / imageRatio;
                } else {
                    scaleX = imageRatio / viewRatio;
                }
            }
        }
        Matrix.setIdentityM(matrix, 0);
        Matrix.scaleM(matrix, 0, scaleX, scaleY, 1.0f);
    }

    /** Mirrors the matrix along x and/or y. */
    public static float[] flip(float[] matrix, boolean x, boolean y) {
        if (x || y) {
            Matrix.scaleM(matrix, 0, x ? -1.0f : 1.0f, y ? -1.0f : 1.0f, 1.0f);
        }
        return matrix;
    }
}
