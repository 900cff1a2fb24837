/*
 * Holds a static texture upload helper that returns a GL id the caller then owns.
 */
package project.android.imageprocessing.buffer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * GL helpers shared by the filters.
 */
public class ShaderFilter {

    /**
     * Uploads the bitmap into a new linear, edge-clamped texture and returns its id; must run on
     * the GL thread.
     */
    public static int loadTexture(Bitmap bitmap) {
        // The new texture is left bound to GL_TEXTURE_2D on the active unit when the method
        // returns; deleting it falls to the caller.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // GLUtils takes format and type from the bitmap itself; only level 0 is filled, which the
        // LINEAR filter set above allows since it uses no mipmaps.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }
}
