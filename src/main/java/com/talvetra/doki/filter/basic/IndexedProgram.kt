/*
 * Draws indexed triangles from shortArray, which is copied into indexBuffer each time the
 * coordinate buffers are bound, using a single glDrawElements call. Drawing happens only when the
 * program is enabled and the last FrameInfo given to setMMCVInfo reports at least one face. A null
 * info or a face count of zero skips the frame.
 */
package com.talvetra.doki.filter.basic

import android.opengl.GLES20
import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.MMCVInfoListener
import project.android.imageprocessing.buffer.BufferUtils
import java.nio.ShortBuffer

abstract class IndexedProgram(protected var shortArray: ShortArray, numTextures: Int, numCoords: Int) :
    BaseShaderProgram(numTextures, numCoords), MMCVInfoListener {

    protected var indexBuffer: ShortBuffer? = null
    protected var mmcvInfo: FrameInfo? = null

    override fun bindCoordinateBuffers() {
        super.bindCoordinateBuffers()

        indexBuffer = BufferUtils.fillShortBuffer(indexBuffer, shortArray)
    }

    override fun render() {
        if (!isEnabled()) {
            return
        }
        if (mmcvInfo == null || mmcvInfo!!.faceCount == 0) {
            return
        }

        GLES20.glUseProgram(program)
        prepareDraw()
        bindTextures()
        // Indices are unsigned 16-bit, so no vertex index can exceed 65535.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, shortArray.size, GLES20.GL_UNSIGNED_SHORT, indexBuffer)
        disableAttributes()
    }

    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {
        this.mmcvInfo = mmcvInfo;
    }
}
