package com.core.glcore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.core.glcore.cv.FrameData;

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
    public static boolean decodeMMCVImage2(FrameData frameData, String path) {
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
}
