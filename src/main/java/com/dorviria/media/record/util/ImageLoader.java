/*
 * Copies the pixels of the currently bound GL framebuffer into an upright PNG file. load calls
 * saveFrame and notifies the callback only when the PNG was written. Both must run on the thread
 * whose GL context holds the drawn frame.
 */
package com.dorviria.media.record.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Saves what is drawn in the current GL framebuffer.
 */
public class ImageLoader {

    public interface ImageLoadCallback {
        void onLoaded(String path);
    }

    /**
     * Saves the frame just drawn, width x height, to path, and tells the callback once the file is
     * written.
     */
    public static void load(String path, int width, int height, ImageLoadCallback callback) {
        if (saveFrame(path, width, height) && callback != null) {
            callback.onLoaded(path);
        }
    }

    /**
     * Reads width x height pixels from the bound framebuffer and writes them as a PNG, upright;
     * returns false when the file cannot be written.
     */
    public static boolean saveFrame(String path, int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        // Four bytes per RGBA pixel, so 720x1280 needs 3,686,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // GL rows run bottom-up, so they are swapped into top-down order.
        byte[] data = new byte[width * height * 4];
        int rowBytes = width * 4;
        for (int row = 0; row < height; row++) {
            // Output row 0 takes the last GL row: with height 4, output rows 0 to 3 read GL rows
            // 3, 2, 1, 0.
            pixels.position((height - 1 - row) * rowBytes);
            pixels.get(data, row * rowBytes, rowBytes);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality argument does not affect lossless PNG; the result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Recycled in finally, so the pixel memory is freed whether writing succeeded, failed
            // or threw.
            bitmap.recycle();
        }
    }
}
