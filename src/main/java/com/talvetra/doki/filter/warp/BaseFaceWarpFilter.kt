/*
 * Warps a frame by drawing triangle meshes computed from face data, and falls back to the
 * inherited drawSub whenever no warp applies. drawSub asks the subclass whether to warp and in
 * which mode. It gets WarpPoint meshes per face from computeWarpPoints, or once from
 * computeMmcvWarpPoints. Each mesh is rendered into the private fbo by drawWarp, then copied into
 * the filter's own glFrameBuffer by copyToFrameBuffer. Face data arrives through
 * updateFaceParameters or applyFaceParameter and frame info through setMMCVInfo; fbo is created
 * lazily and released by destroy.
 */
package com.talvetra.doki.filter.warp

import android.opengl.GLES20
import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.MMCVInfoListener
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.FaceParametersConsumer
import com.talvetra.doki.media.entity.FaceParameter
import project.android.imageprocessing.FrameBuffer
import project.android.imageprocessing.group.Filter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

abstract class BaseFaceWarpFilter : Filter(), MMCVInfoListener, FaceParametersConsumer, FaceParameterReceiver {

    /**
     * The constants are private, so subclasses return a mode from getMode through these accessors,
     * and drawSub compares against the same values.
     */
    companion object {
        private const val MODE_NONE = 0
        private const val MODE_SINGLE_FACE = 2
        private const val MODE_MULTI_FACE = 1

        fun singleFaceMode(): Int {
            return MODE_SINGLE_FACE
        }

        fun noFaceMode(): Int {
            return MODE_NONE
        }

        fun multiFaceMode(): Int {
            return MODE_MULTI_FACE
        }
    }

    /**
     * Offscreen target for drawWarp, separate from glFrameBuffer, so a warp can read the previous
     * result while writing a new one.
     */
    protected var fbo: FrameBuffer? = null
    protected var mmcvInfo: FrameInfo? = null
    protected var faceParameters: Collection<FaceParameter>? = null
    /**
     * Reusable holder that subclasses may fill and return from computeWarpPoints instead of
     * allocating per face.
     */
    var warpPoints = WarpPoint()
    var warped = false

    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {
        this.mmcvInfo = mmcvInfo
    }

    /**
     * Direct native-order buffers kept across frames and reallocated only when the vertex array
     * size changes.
     */
    var positionByteBuffer: ByteBuffer? = null
    var positionBuffer: FloatBuffer? = null
    var texCoordByteBuffer: ByteBuffer? = null
    var texCoordBuffer: FloatBuffer? = null

    /**
     * Draws texture_in as a full-screen quad into glFrameBuffer using the filter's
     * rotation-specific texture coordinates, so the warped fbo image becomes this filter's output.
     */
    private fun copyToFrameBuffer(texture_in: Int) {
        val fb: FrameBuffer = glFrameBuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb.getFrameBufferIds()[0])
        GLES20.glViewport(0, 0, width, height)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha)
        GLES20.glUseProgram(programHandle)

        // 传递纹理以及纹理顶点坐标
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in)
        GLES20.glUniform1i(textureHandle, 0)

        // 传递顶点坐标
        renderVertices.position(0)
        // Stride 8 is two floats of four bytes per vertex.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices)
        GLES20.glEnableVertexAttribArray(positionHandle)

        // 传递纹理坐标
        val target = textureVertices[curRotation]
        target.position(0)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureVertices[curRotation])
        GLES20.glEnableVertexAttribArray(texCoordHandle)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        disableDrawArray()
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    abstract fun shouldWarp(): Boolean

    abstract fun getMode(): Int

    open fun computeMmcvWarpPoints(mmcvInfo: FrameInfo?): WarpPoint? {
        return null
    }

    abstract fun computeWarpPoints(faceParameter: FaceParameter): WarpPoint?

    override fun drawSub() {
        if (!shouldWarp()) {
            super.drawSub()
            return
        }
        val mode = getMode()
        if (mode == MODE_NONE) {
            super.drawSub()
        } else {
            if (mode == MODE_MULTI_FACE) {
                var count = 0
                // faceParameters must be non-null here or the !! throws.
                faceParameters!!.forEach { faceParameter ->
                    val warpPoints = computeWarpPoints(faceParameter)
                    if (warpPoints != null && warpPoints.getSrcPointsOrNull() != null && warpPoints.getDstPointsOrNull() != null) {
                        // The first successful face reads the original input, and later faces read
                        // glFrameBuffer, which holds the previous face's warped copy, so warps
                        // stack face by face.
                        val input = if (count == 0) texture_in else glFrameBuffer!!.getTextureIds()[0]
                        drawWarp(input, warpPoints)
                        copyToFrameBuffer(fbo!!.getTextureIds()[0])
                        count++
                    }
                }
                // No face produced both point arrays, so nothing was written and the unwarped draw
                // is used.
                if (count == 0) {
                    super.drawSub()
                }
            } else if (mode == MODE_SINGLE_FACE) {
                // Only a subclass that overrides computeMmcvWarpPoints can warp in this mode; the
                // default null always falls back.
                val xflyWarpPoints = computeMmcvWarpPoints(mmcvInfo)
                if (xflyWarpPoints != null && xflyWarpPoints.getSrcPointsOrNull() != null && xflyWarpPoints.getDstPointsOrNull() != null) {
                    drawWarp(texture_in, xflyWarpPoints)
                    copyToFrameBuffer(fbo!!.getTextureIds()[0])
                } else {
                    super.drawSub()
                }
            }
        }
    }

    /**
     * Src points act as texture coordinates and dst points as vertex positions, so each triangle
     * samples a source region and draws it at its destination.
     */
    private fun drawWarp(texture_in: Int, warpPoint: WarpPoint) {
        warpPoint.run {
            if (getSrcPointsOrNull() == null || getDstPointsOrNull() == null) {
                return
            }
            // Both fbo checks give up without drawing while the size is zero.
            if (fbo == null) {
                if (width == 0 || height == 0) {
                    return
                }
                initFBO()
            }
            if (fbo != null && fbo!!.getFrameBufferIds() == null) {
                if (width == 0 || height == 0) {
                    return
                }
                initFBO()
            }

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this@BaseFaceWarpFilter.fbo!!.getFrameBufferIds()[0])
            GLES20.glViewport(0, 0, width, height)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha)

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in)
            GLES20.glUniform1i(textureHandle, 0)
            GLES20.glUseProgram(programHandle)

            // Two floats per vertex, so for example 12 src floats give 6 vertices, or 2 triangles;
            // the dst array must hold at least as many floats, since GL reads vertexCount
            // positions from it.
            val vertexCount = getSrcPointsOrNull()!!.size / 2
            val texPoints = getSrcPointsOrNull()!!
            val posPoints = getDstPointsOrNull()!!
            // Capacity is in bytes, four per float: 240 floats need 960 bytes, and a different
            // count triggers a new allocation.
            if (positionByteBuffer == null || positionByteBuffer!!.capacity() != posPoints.size * 4) {
                positionByteBuffer = ByteBuffer.allocateDirect(posPoints.size * 4)
                positionByteBuffer!!.order(ByteOrder.nativeOrder())
                positionBuffer = positionByteBuffer!!.asFloatBuffer()
            }
            // clear() restores the limit to capacity before put, and the position reset after put
            // lets GL read from the first float.
            positionBuffer!!.clear()
            positionBuffer!!.position(0)
            positionBuffer!!.put(posPoints)
            positionBuffer!!.position(0)

            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, positionBuffer)
            GLES20.glEnableVertexAttribArray(positionHandle)

            if (texCoordByteBuffer == null || texCoordByteBuffer!!.capacity() != texPoints.size * 4) {
                texCoordByteBuffer = ByteBuffer.allocateDirect(texPoints.size * 4)
                texCoordByteBuffer!!.order(ByteOrder.nativeOrder())
                texCoordBuffer = texCoordByteBuffer!!.asFloatBuffer()
            }
            texCoordBuffer!!.clear()
            texCoordBuffer!!.position(0)
            texCoordBuffer!!.put(texPoints)
            texCoordBuffer!!.position(0)

            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)
            GLES20.glEnableVertexAttribArray(texCoordHandle)

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount)
            disableDrawArray()

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        }
    }

    /**
     * Replaces the whole collection, so the next drawSub uses only these faces.
     */
    override fun updateFaceParameters(faceParameter: Collection<FaceParameter>) {
        this.faceParameters = faceParameter
    }

    /**
     * Appends to whatever collection is current, so one set through updateFaceParameters must
     * support add.
     */
    override fun applyFaceParameter(faceParameter: FaceParameter) {
        if (faceParameters == null) {
            faceParameters = ArrayList()
        }
        (faceParameters as MutableCollection<FaceParameter>).add(
            faceParameter
        )
    }

    /**
     * Any previous fbo is destroyed first so resizing does not keep the old one.
     */
    override fun initFBO() {
        super.initFBO()
        if (fbo != null) {
            fbo!!.destroy()
        }
        fbo = FrameBuffer(width, height)
        fbo!!.setup(width, height)
        // Checks the framebuffer bound after setup and throws with its status and the GL error.
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw RuntimeException(
                ((toString() + ": Failed to set up render buffer with status "
                        ) + status) + " and error " + GLES20.glGetError()
            )
        }
    }

    /**
     * Setting fbo to null makes drawWarp build a new one on its next use.
     */
    override fun destroy() {
        super.destroy()
        if (fbo != null) {
            fbo!!.destroy()
            fbo = null
        }
    }
}
