/*
 * Draws an animated image-sequence sticker warped over the 137-point face mesh. isEnabled lists
 * and name-sorts the frame images in animDir, filling frameFiles. render then picks the frame
 * matching the current time and uploads it into a single reused texture. It also builds vertex and
 * texture coordinates from the face landmarks, optionally scaled by scaleX and scaleY. render
 * therefore depends on isEnabled having run first, since getFramePath dereferences frameFiles with
 * !!.
 */
package com.talvetra.doki.eyefilter

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FrameData
import com.core.glcore.util.FileUtil
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.beauty2.FaceLandmarks
import com.talvetra.doki.config.ResourceConfig
import com.talvetra.doki.filter.beauty.program.FaceBlendProgram
import com.talvetra.doki.media.entity.FaceParameter
import java.io.File

// 图像序列面部贴纸
class FaceAnimStickerFilter:
    FaceBlendProgram(FaceLandmarks.getTriangulation(FaceLandmarks.type137)!!.indexes!!, FaceBlendProgram.mode137) {
    /**
     * A value of 1 on both axes skips the scaling pass in render.
     */
    var scaleX = 0f
    var scaleY = 0f
    var animDir: String? = null
    private var frameFiles: List<String>? = null
    private var frameTexture = 0
    var faceLandmarks: FloatArray? = null
    var faceVertexCoords: FloatArray? = null
    var transformedVertexCoords: FloatArray? = null
    var transformedLandmarks: FloatArray? = null
    /**
     * Scales a 0..1 texture coordinate about 0.5: with scaleX 2, x 0.75 becomes 1.5 - 0.5 = 1.0
     * and 0.5 stays 0.5.
     */
    private fun transformX(x: Float) = x * scaleX - (scaleX - 1) / 2
    private fun transformY(y: Float): Float = y * scaleY - (scaleY - 1) / 2
    /**
     * Clip-space coordinates are centred on 0, so a plain multiply scales about the centre.
     */
    private fun scaleXCoord(x: Float) = x * scaleX
    private fun scaleYCoord(y: Float) = y * scaleY

    override fun render() {
        val parameter = faceParameter!!
        updateFrameTexture(parameter)
        // Landmarks are normalized to the preview size, passing the previous arrays back in as
        // reusable output buffers.
        if (parameter.effectLandMark137 != null) {
            faceLandmarks = FaceLandmarks.normalizeLandmarks(
                parameter.warpLandmark137!!, parameter.previewWidth, parameter.previewHeight, faceLandmarks
            )
            faceVertexCoords = FaceLandmarks.toClipCoords(
                parameter.warpLandmark137!!, parameter.previewWidth, parameter.previewHeight, faceVertexCoords
            )
        } else {
            faceLandmarks = parameter.pointLandMark137
            faceVertexCoords = parameter.pointVertexCoord137
        }
        // Buffers are sized on the first frame; copyInto requires them to be at least as large as
        // the source on later frames.
        if (transformedVertexCoords == null) {
            transformedVertexCoords = FloatArray(faceVertexCoords!!.size)
        }
        faceVertexCoords!!.copyInto(transformedVertexCoords!!)
        if (transformedLandmarks == null) {
            transformedLandmarks = FloatArray(faceLandmarks!!.size)
        }
        faceLandmarks!!.copyInto(transformedLandmarks!!)
        if (scaleX != 1.0f || scaleY != 1.0f) {
            // Even indices hold x and odd indices hold y in these interleaved arrays.
            faceVertexCoords!!.forEachIndexed { index, item ->
                if (index % 2 == 0) transformedVertexCoords!![index] = scaleXCoord(item)
                else transformedVertexCoords!![index] = scaleYCoord(item)
            }
            faceLandmarks!!.forEachIndexed { index, item ->
                if (index %2 == 0) transformedLandmarks!![index] = transformX(item)
                else transformedLandmarks!![index] = transformY(item)
            }
        }
        // Three coordinate sets are added: scaled mesh positions, scaled landmarks, then the fixed
        // template landmarks for the 137-point layout.
        clearCoordinates()
        addCoordinates(transformedVertexCoords!!)
        addCoordinates(transformedLandmarks!!)
        val landmarks = FaceLandmarks.getLandmarksEntity(FaceLandmarks.type137)!!.landmarks!!
        addCoordinates(landmarks)
        clearTextures()
        addTexture(inputTexture)
        addTexture(frameTexture)
    }

    override fun isEnabled(): Boolean {
        if (frameFiles.isNullOrEmpty() && animDir != null) {
            // Hidden files are dropped and the rest sorted by name. The list is built only while
            // empty, so a later animDir change is not re-listed.
            frameFiles = File(animDir).listFiles()?.filterNot { it.isHidden }?.sortedWith(FileNameComparator())?.map { it.absolutePath }
        }
        return !(faceParameter == null || TextUtils.isEmpty(animDir) || !FileUtil.exist(animDir) || !File(animDir).isDirectory || frameFiles.isNullOrEmpty())
    }

    override fun destroy() {
        super.destroy()
        if (frameTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(frameTexture), 0)
            frameTexture = 0
        }
    }

    /**
     * Elapsed time since the face appeared is wrapped by duration and scaled to the frame count.
     * For example, with duration 1000, 10 frames and 2350 ms elapsed: 350 / 1000 * 10 = 3.5,
     * giving index 3.
     */
    fun getFramePath(time: Long, faceParameter: FaceParameter, duration: Int = ResourceConfig.timeoutMs): String {
        val size = frameFiles!!.size
        val index = ((time - faceParameter.createTime).toFloat() % duration / duration.toFloat() * size).toInt()
        return frameFiles!![index]
    }

    fun updateFrameTexture(faceParameter: FaceParameter) {
        val path = getFramePath(System.currentTimeMillis(), faceParameter)
        val frameData = FrameData()
        ImageUtils.decodeMMCVImage(frameData, path)
        // The first call creates the texture; later calls refill the same id with the new frame's
        // pixels.
        frameTexture = if (frameTexture == 0)  TextureHelper.bitmapToTexture(frameData)
        else TextureHelper.loadDataToTexture(frameTexture, frameData)
    }
}
