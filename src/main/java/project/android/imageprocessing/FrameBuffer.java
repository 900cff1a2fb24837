/*
 * Owns the GL ids of one off-screen render target and rebuilds them on every setup call. setup
 * first frees any old objects, then makes a framebuffer, attaches an RGBA texture as its colour
 * target and, when depthBufferEnabled holds, a 16-bit depth renderbuffer. The depth and float
 * flags only take effect at the next setup. destroy frees whatever exists and nulls the id arrays,
 * so calling it twice is harmless.
 */
package project.android.imageprocessing;

import android.opengl.GLES20;

/**
 * One framebuffer with a colour texture and, unless turned off, a depth renderbuffer. Nothing
 * touches GL before setup, so an instance can be made off the GL thread.
 */
public class FrameBuffer {
    /** GL_HALF_FLOAT_OES from OES_texture_half_float. */
    private static final int GL_HALF_FLOAT_OES = 0x8D61;

    /** Set by whoever draws into it; FrameBufferCache hands a busy buffer to nobody else. */
    public boolean inUse;

    private int width;
    private int height;
    private boolean depthBufferEnabled = true;
    private boolean floatTexture;
    private int[] frameBufferIds;
    private int[] textureIds;
    private int[] depthRenderBufferIds;

    /**
     * The constructor only records the size; setup replaces it with its own arguments.
     */
    public FrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setDepthBufferEnabled(boolean enabled) {
        this.depthBufferEnabled = enabled;
    }

    public void setFloatTexture(boolean floatTexture) {
        this.floatTexture = floatTexture;
    }

    /**
     * Creates the GL objects at the given size and leaves the framebuffer bound, so the caller can
     * check its status.
     */
    public void setup(int width, int height) {
        // Frees the objects of any earlier setup so repeated calls do not pile up GL names; on the
        // first call every array is null and nothing is deleted.
        destroy();
        this.width = width;
        this.height = height;
        frameBufferIds = new int[1];
        textureIds = new int[1];
        GLES20.glGenFramebuffers(1, frameBufferIds, 0);
        // Binding first makes the attachment calls below apply to this framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferIds[0]);

        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A null pixel pointer allocates storage without initial content; with floatTexture the
        // texels are half floats, which only work where the OES extension is available.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                floatTexture ? GL_HALF_FLOAT_OES : GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureIds[0], 0);

        // With depth off the depth array stays null after the destroy above, so destroy later
        // skips it.
        if (depthBufferEnabled) {
            depthRenderBufferIds = new int[1];
            GLES20.glGenRenderbuffers(1, depthRenderBufferIds, 0);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthRenderBufferIds[0]);
            // The depth storage matches the colour texture's size, since attachments of differing
            // sizes leave the framebuffer incomplete.
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                    GLES20.GL_RENDERBUFFER, depthRenderBufferIds[0]);
        }
    }

    /** Null until setup, and again after destroy. */
    public int[] getFrameBufferIds() {
        return frameBufferIds;
    }

    /**
     * Same lifetime as getFrameBufferIds; element 0 is the colour texture that later passes
     * sample.
     */
    public int[] getTextureIds() {
        return textureIds;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Needs the GL context that created the ids; each array is nulled after deletion so a second
     * call deletes nothing.
     */
    public void destroy() {
        if (frameBufferIds != null) {
            GLES20.glDeleteFramebuffers(1, frameBufferIds, 0);
            frameBufferIds = null;
        }
        if (textureIds != null) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds = null;
        }
        if (depthRenderBufferIds != null) {
            GLES20.glDeleteRenderbuffers(1, depthRenderBufferIds, 0);
            depthRenderBufferIds = null;
        }
    }
}
