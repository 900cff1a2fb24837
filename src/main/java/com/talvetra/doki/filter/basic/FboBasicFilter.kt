package com.talvetra.doki.filter.basic

import android.opengl.GLES20
import project.android.imageprocessing.FrameBuffer

abstract class FboBasicFilter : BasicProgramFilter() {

    protected var fbo: FrameBuffer? = null

    protected var currentPass = 0
        private set

    override fun destroy() {
        super.destroy()
        if (fbo != null) {
            fbo!!.destroy()
            fbo = null
        }
    }

    /**
     * Nothing is drawn until both dimensions are non-zero and an input texture is set. An
     * incomplete framebuffer makes initFBO throw.
     */
    override fun drawFrame() {
        currentPass = 1
        if (fbo == null || fbo!!.getFrameBufferIds() == null) {
            if (getWidth() == 0 || getHeight() == 0) {
                return
            }
            initFBO()
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo!!.getFrameBufferIds()[0])

        if (texture_in == 0) {
            return
        }

        drawSub()

        //返回默认帧缓冲器
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        // The first pass's output texture replaces the input, so the second pass samples the
        // result of drawSub.
        texture_in = fbo!!.getTextureIds()[0]

        currentPass = 2
        super.drawFrame()
    }

    override fun initFBO() {
        super.initFBO()

        if (fbo != null) {
            fbo!!.destroy()
        }

        fbo = FrameBuffer(getWidth(), getHeight())
        fbo!!.setDepthBufferEnabled(false)
        fbo!!.setup(getWidth(), getHeight())

        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw RuntimeException(this.toString() + ": Failed to set up render buffer with status " + status + " and error " + GLES20.glGetError())
        }
    }
}
