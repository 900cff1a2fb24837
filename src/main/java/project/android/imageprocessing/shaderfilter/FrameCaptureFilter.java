/*
 * Draws like its parent, then on the first draw reads the rendered pixels back from GL into a
 * Bitmap, flips it upright and hands it to the listener. Nothing in this class sets capturePending
 * back to true, so at most one capture happens.
 */
package project.android.imageprocessing.shaderfilter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.IntBuffer;

import project.android.imageprocessing.group.Filter;

public class FrameCaptureFilter extends Filter {
    public interface CaptureListener {
        void onCapture(Bitmap bitmap);
    }

    private CaptureListener listener;
    /**
     * Starts true so that the very first drawSub tries the capture.
     */
    private boolean capturePending = true;

    @Override
    public void drawSub() {
        super.drawSub();
        if (capturePending) {
            int width = getWidth();
            int height = getHeight();
            if(height > 0 && width > 0) {
                // Holds one int per RGBA pixel, so 640 by 480 gives 307200 ints.
                IntBuffer ib = IntBuffer.allocate(width * height);
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA,
                        GLES20.GL_UNSIGNED_BYTE, ib);
                Bitmap bitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(ib);
                // Reverse Y, since GL reads rows bottom-up
                Matrix matrix = new Matrix();
                matrix.postScale(1, -1);
                matrix.postRotate(0);
                Bitmap correctBmp = Bitmap.createBitmap(bitmap, 0, 0,
                        width, height, matrix, true);
                // onCapture is called on listener directly, so setListener must come before the
                // first draw with a positive size.
                listener.onCapture(correctBmp);
            }
            // Cleared even when the size was zero, so a zero-size first frame uses up the single
            // capture.
            capturePending = false;
        }
    }

    public void setListener(CaptureListener l) {
        listener = l;
    }
}
