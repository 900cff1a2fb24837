package com.core.glcore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.core.glcore.cv.FrameData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Decodes image files into RGBA frame data for TextureHelper.
 */
public class ImageUtils {
    /** The MMCV format code of 8-bit RGBA. */
    public static final int FORMAT_RGBA = 4;

    /**
     * Fills frameData with the file's pixels, colour premultiplied by alpha; returns false, leaving
     * frameData as it was, when the file cannot be decoded.
     */
    public static boolean decodeMMCVImage(FrameData frameData, String path) {
        return decode(frameData, path, true);
    }

    /** As decodeMMCVImage, but keeps colour and alpha apart, for shaders that blend by alpha. */
    public static boolean decodeMMCVImageUnpremultiplied(FrameData frameData, String path) {
        return decode(frameData, path, false);
    }

    private static boolean decode(FrameData frameData, String path, boolean premultiplied) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPremultiplied = premultiplied;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] pixels = new byte[width * height * 4];
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(pixels));
        bitmap.recycle();
        frameData.setFormat(FORMAT_RGBA);
        frameData.setWidth(width);
        frameData.setHeight(height);
        frameData.setStep(width * 4);
        frameData.setDataPtr(pixels);
        frameData.setDataLength(pixels.length);
        return true;
    }

    /** Writes the bitmap to the file as JPEG at the quality (0-100); false when it fails. */
    public static boolean saveImage(Bitmap bitmap, int quality, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log4Cam.e(e.getMessage());
            return false;
        }
    }
}
