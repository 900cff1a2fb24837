/*
 * Builds 4x4 column-major texture matrices with android.opengl.Matrix and computes fitted view
 * sizes for three scale modes. Every matrix returned is a new array, and scaling, flipping and
 * rotation are recentered so they act around the texture center.
 */
package project.android.imageprocessing;

import android.graphics.Point;
import android.opengl.Matrix;

public class RendererCommon {
    private static float balancedRatio = 0.5625f;

    public enum ScaleType2 {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    // Moves the transform so that it is applied around the texture center (0.5, 0.5).
    private static void recenter(float[] M) {
        // With scale (1, 0.5625), x translation becomes 0 - 0.5 + 0.5 = 0 and y becomes 0 -
        // 0.28125 + 0.5 = 0.21875, so 0.5 still maps to 0.5.
        M[12] = M[12] - ((M[0] + M[4]) * 0.5f);
        M[13] = M[13] - ((M[1] + M[5]) * 0.5f);
        M[12] = M[12] + 0.5f;
        M[13] = M[13] + 0.5f;
    }

    private static float scaleFactor(ScaleType2 scaleType) {
        switch (scaleType) {
            case SCALE_ASPECT_FIT:
                return 1.0f;
            case SCALE_ASPECT_FILL:
                // Zero makes fitSize return the full bounds unchanged.
                return 0.0f;
            case SCALE_ASPECT_BALANCED:
                return balancedRatio;
            default:
                throw new IllegalArgumentException();
        }
    }

    private static Point fitSize(float scale, float aspectRatio, int w, int h) {
        if (scale == 0.0f || aspectRatio == 0.0f) {
            return new Point(w, h);
        }
        // Dividing by the scale enlarges the fit before clamping: aspect 2.0 in 1000x1000 gives
        // (1000, 500) with FIT and (1000, 889) with BALANCED, since 1000 / 0.5625 / 2 rounds to
        // 889.
        int width = Math.min(w, Math.round((h / scale) * aspectRatio));
        int height = Math.min(h, Math.round((w / scale) / aspectRatio));
        return new Point(width, height);
    }

    public static Point getFittedSize(ScaleType2 scaleType, float aspectRatio, int maxWidth, int maxHeight) {
        return fitSize(scaleFactor(scaleType), aspectRatio, maxWidth, maxHeight);
    }

    public static float[] createAspectMatrix(boolean flipHorizontal, float w, float h) {
        float scaleX;
        float scaleY;
        // The longer axis is shrunk: w 720 and h 1280 give scaleX 1 and scaleY 0.5625.
        if (h > w) {
            scaleX = 1.0f;
            scaleY = w / h;
        } else {
            scaleX = h / w;
            scaleY = 1.0f;
        }
        if (flipHorizontal) {
            // After recentering, the negative scale gets x translation 1, so x maps to 1 - x, as
            // in flipHorizontalMatrix.
            scaleX *= -1.0f;
        }
        float[] M = new float[16];
        Matrix.setIdentityM(M, 0);
        Matrix.scaleM(M, 0, scaleX, scaleY, 1.0f);
        recenter(M);
        return M;
    }

    public static final float[] identityMatrix() {
        return new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    }

    public static float[] multiplyMatrices(float[] left, float[] right) {
        float[] result = new float[16];
        // The result is left times right, so when it is applied to a coordinate the right matrix
        // acts first.
        Matrix.multiplyMM(result, 0, left, 0, right, 0);
        return result;
    }

    public static float[] rotateMatrix(float[] matrix, float rotation) {
      float[] M = new float[16];
      // The angle is in degrees about the z axis; recentering makes the turn pivot on the texture
      // center.
      Matrix.setRotateM(M, 0, rotation, 0, 0, 1);
      recenter(M);
      return multiplyMatrices(matrix, M);
    }

    public static final float[] flipHorizontalMatrix() {
        // Column-major: x maps to 1 - x and y is unchanged.
        return new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f};
    }

    public static final float[] flipVerticalMatrix() {
        // Column-major: y maps to 1 - y and x is unchanged.
        return new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f};
    }
}
