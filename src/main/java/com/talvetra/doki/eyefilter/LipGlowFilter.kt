/*
 * Brightens the lips toward white where a glow image and a mask overlap bright lip pixels, drawing
 * only the lip triangles of the 137-point face mesh. prepareDraw decodes the mask from maskPath
 * the first time it runs. It then feeds three coordinate sets: the detected vertex positions, the
 * detected landmarks and the template landmarks. It also feeds three textures, in the sampler
 * order the fragment shader declares. Drawing depends on enable/disable, an externally supplied
 * glowTexture, maskPath, and a face parameter delivered through applyFaceParameter.
 */
package com.talvetra.doki.eyefilter

import android.opengl.GLES20
import com.core.glcore.cv.FrameData
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.beauty2.FaceLandmarks
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.IndexedProgram
import com.talvetra.doki.media.entity.FaceParameter

/**
 * The index list is the lips triangulation passed through filterIndices with false, so only lip
 * triangles are rasterized.
 */
class LipGlowFilter : IndexedProgram(
    FaceLandmarks.filterIndices(FaceLandmarks.getTriangulation(FaceLandmarks.type137)!!.lips!!, false), 3, 2
), FaceParameterReceiver {

    /**
     * Latest face data; prepareDraw asserts it non-null, which isEnabled guarantees by returning
     * false while it is null.
     */
    var faceParameter: FaceParameter? = null

    /**
     * GL texture id set from outside; 0 keeps isEnabled false, and destroy does not delete it.
     */
    var glowTexture = 0

    var maskPath: String? = null

    fun disable() {
        enabled = false
    }

    fun enable() {
        enabled = true
    }

    /**
     * Stays 0 until prepareDraw decodes maskPath; reset to 0 by destroy so the next draw decodes
     * it again.
     */
    private var maskTexture = 0

    /**
     * The weight toward white is glowMask.r * mask.r * clamp(luma * 1.6). For a grey lip pixel of
     * 0.5, luma 0.5 gives 0.8; with glow 1 and mask 0.5 the weight is 0.4, so each channel becomes
     * 0.7.
     */
    override fun getFragmentShader(): String {
        val tex = BaseShaderProgram.texCoordName
        return "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "varying vec2 ${tex}0;\n" +
                "varying vec2 ${tex}1;\n" +
                "\n" +
                "void main(){\n" +
                "  vec4 glowMask = texture2D(inputImageTexture0, ${tex}0);\n" +
                "  vec4 mask = texture2D(inputImageTexture1, ${tex}1);\n" +
                "  vec4 lipColor = texture2D(inputImageTexture2, ${tex}0);\n" +
                "  gl_FragColor = vec4(mix(lipColor.rgb, vec3(1.0), glowMask.r * mask.r * clamp(dot(lipColor.rgb,vec3(0.299, 0.587, 0.114)) * 1.6, 0.0, 1.0)), lipColor.a);\n" +
                "}"
    }

    override fun getVertexShader(): String {
        val pos = BaseShaderProgram.positionName
        val texPos = BaseShaderProgram.inputTexCoordName
        val tex = BaseShaderProgram.texCoordName
        return "attribute vec4 $pos;\n" +
                "attribute vec2 ${texPos}0;\n" +
                "attribute vec2 ${texPos}1;\n" +
                "varying vec2 ${tex}1;\n" +
                "varying vec2 ${tex}0;\n" +
                "void main() {\n" +
                "  ${tex}0 = ${texPos}0;\n" +
                "  ${tex}1 = ${texPos}1;\n" +
                "   gl_Position = $pos;\n" +
                "}\n"
    }

    override fun prepareDraw() {
        super.prepareDraw()
        // The mask is decoded only while no texture exists, so changing maskPath after the first
        // draw has no effect until destroy.
        if (maskTexture == 0) {
            if (!maskPath.isNullOrEmpty()) {
                val data = FrameData()
                ImageUtils.decodeMMCVImage(data, maskPath)
                if (maskTexture != 0) {
                    TextureHelper.loadDataToTexture(maskTexture, data)
                } else {
                    maskTexture = TextureHelper.bitmapToTexture(data)
                }
            }
        }
        // Attribute order matches the vertex shader: screen positions, then frame coordinates for
        // the glow and input samplers, then template coordinates for the mask.
        clearCoordinates()
        addCoordinates(faceParameter!!.pointVertexCoord137!!)
        addCoordinates(faceParameter!!.pointLandMark137!!)
        addCoordinates(FaceLandmarks.getLandmarksEntity(FaceLandmarks.type137)!!.landmarks!!)
        // Texture order fills inputImageTexture0..2 as glow, mask, then the incoming frame.
        clearTextures()
        addTexture(glowTexture)
        addTexture(maskTexture)
        addTexture(inputTexture)
    }

    /**
     * All four conditions must hold; disable() alone suppresses drawing without releasing any
     * texture.
     */
    override fun isEnabled(): Boolean = enabled && glowTexture != 0 && maskPath != null && faceParameter != null

    override fun destroy() {
        super.destroy()
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }
    }

    /**
     * Only the reference is stored; it is read again on each prepareDraw.
     */
    override fun applyFaceParameter(faceParameter: FaceParameter) {
        this.faceParameter = faceParameter
    }
}
