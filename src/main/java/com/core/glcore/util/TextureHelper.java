package com.core.glcore.util;

import android.opengl.GLES20;

import com.core.glcore.cv.FrameData;

import java.nio.ByteBuffer;

/**
 * Uploads CPU pixels into GL textures; every method must run on the GL thread.
 */
public class TextureHelper {

    private static int newTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    private static ByteBuffer wrap(byte[] data) {
        return data == null ? null : ByteBuffer.wrap(data);
    }

    /**
     * Makes a texture from RGBA frame data, as ImageUtils decodes it; returns 0 when the frame has
     * no pixels.
     */
    public static int bitmapToTexture(FrameData frameData) {
        if (frameData == null || frameData.getDataPtr() == null) {
            return 0;
        }
        int texture = newTexture();
        loadDataToTexture(texture, frameData);
        return texture;
    }

    /** Replaces the pixels of an existing texture with the RGBA frame data; returns the texture. */
    public static int loadDataToTexture(int texture, FrameData frameData) {
        if (frameData == null || frameData.getDataPtr() == null) {
            return texture;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameData.getWidth(), frameData.getHeight(), 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, wrap(frameData.getDataPtr()));
        return texture;
    }

    /** Makes a one-channel texture, one byte per pixel; a null array leaves it undefined. */
    public static int byteToLuminanceTexture(byte[] data, int width, int height) {
        int texture = newTexture();
        byteToLuminanceTextureBytextureId(texture, data, width, height);
        return texture;
    }

    public static void byteToLuminanceTextureBytextureId(int texture, byte[] data, int width, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, wrap(data));
    }
}
