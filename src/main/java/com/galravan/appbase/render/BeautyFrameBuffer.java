/*
 * Renders a camera frame through a BeautyProcessor into an offscreen OpenGL ES 2.0 framebuffer and
 * returns that framebuffer's color texture id. setOrientation must run before processFrame,
 * because only setOrientation creates and initialises the processor, and processFrame calls it
 * without a null check. processFrame builds the framebuffer once, on its first call, and the
 * rotation passed to that call decides whether width and height are swapped. Later rotation
 * changes do not resize it. Every method issues GL calls, so each must run on a thread with a
 * current GL context.
 */
package com.galravan.appbase.render;

import android.opengl.GLES20;
import android.util.Size;

import com.galravan.beautyutils.BeautyProcessor;

public class BeautyFrameBuffer {

    /**
     * These stay null until the first processFrame call, and processFrame tests framebufferId to
     * decide whether to create the GL objects.
     */
    protected int[] framebufferId;
    protected int[] textureId;
    protected int[] renderbufferId;

    private BeautyProcessor beautyProcessor;
    private int width;
    private int height;
    /**
     * The rotation is in degrees. Only 90 and 270 change the buffer shape.
     */
    private int rotation = 0;   // 旋转角度

    public BeautyFrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private void createFramebuffer() {
        framebufferId = new int[1];
        textureId = new int[1];
        renderbufferId = new int[1];

        // 处理90度 旋转
        if (rotation == 90 || rotation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }

        GLES20.glGenFramebuffers(1, framebufferId, 0);
        GLES20.glGenRenderbuffers(1, renderbufferId, 0);
        GLES20.glGenTextures(1, textureId, 0);

        // 绑定帧缓冲对象，后续帧缓冲对象的配置将作用于绑定到的帧缓冲对象
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        // Passing null allocates texture storage of width x height RGBA bytes without uploading
        // any pixels. The beauty render fills it later.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // 设置纹理环绕模式
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // 设置纹理采样参数
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                textureId[0], 0);

        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferId[0]);
        // The depth attachment has the same size as the color texture. GLES 2.0 reports an
        // incomplete framebuffer when attachment sizes differ.
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER,
                renderbufferId[0]);

        // An incomplete framebuffer throws here, after the ids have already been generated and
        // stored.
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new java.lang.IllegalStateException("glCheckFramebufferStatus");
        }
        // Unbinding leaves the default framebuffer and texture unit state as they were, so later
        // draws are not redirected into this buffer.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * The front camera gets its rotation mirrored as 360 - orientation, so 90 becomes 270, and 0
     * is sent as 360. Camera type 2 marks the front camera and 1 marks the back camera.
     */
    public void setOrientation(boolean isFrontCamera, int orientation) {
        if (beautyProcessor == null) {
            beautyProcessor = new BeautyProcessor();
            beautyProcessor.init();
        }
        //角度转换
        if (isFrontCamera) {//前置
            beautyProcessor.setRotation(360 - orientation);
            beautyProcessor.setCameraType(2);
        } else {
            beautyProcessor.setRotation(orientation);
            beautyProcessor.setCameraType(1);
        }
    }

    /**
     * The orientation argument is stored as the rotation used for the first buffer creation. It is
     * also passed on to renderFrame on every call.
     */
    public int processFrame(byte[] data, int orientation, Size size) {
        rotation  = orientation;

        if (framebufferId == null) {
            createFramebuffer();
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId[0]);
        // The buffer is cleared to opaque yellow, so any pixel the processor does not draw shows
        // up yellow in the returned texture.
        GLES20.glClearColor(1.0f, 1.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The frame size comes from the size argument, not from the framebuffer dimensions. The
        // processor draws into whatever framebuffer is bound here.
        beautyProcessor.renderFrame(data, size.getWidth(), size.getHeight(), orientation);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return textureId[0];
    }
}
