/*
 * Recolours the face by passing the input image through a 2D colour lookup table and blending the
 * result back through a mask image. setLutAndMaskPaths enables the filter, and applyFaceParameter
 * supplies the face geometry. Only when a face parameter is present does prepareDraw lazily decode
 * the LUT and mask into textures, load three coordinate sets and queue three textures.
 * bindTextures then uploads the whiten strength and the LUT size. destroy releases the textures,
 * so they are decoded again on the next use.
 */
package com.talvetra.doki.filter.beauty.program

import android.opengl.GLES20
import com.core.glcore.cv.FrameData
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.ShaderLibrary
import com.talvetra.doki.beauty2.FaceLandmarks
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.IndexedProgram
import com.talvetra.doki.media.entity.FaceParameter

/**
 * Applies a LUT colour lookup to the face area, blended by a mask texture.
 */
class FaceLutWhitenFilter : IndexedProgram(FaceLandmarks.getTriangulation(FaceLandmarks.type137)!!.indexes!!, 3, 2), FaceParameterReceiver {
    /**
     * Uniform names used in the shader text, reused verbatim in fetchLocations.
     */
    val intensityName = "intensity"
    val lutDimensionName = "LUTDimension"
    val widthName = "width"
    val heightName = "height"
    private var intensityLocation: Int = 0
    private var lutDimensionLocation: Int = 0
    private var widthLocation: Int = 0
    private var heightLocation: Int = 0

    /**
     * Passed to the LUT lookup as its intensity; the mask then limits where the result shows.
     */
    var whiten = 0f
    // index 0: LUT image path, index 1: mask image path
    private var lutAndMaskPaths: List<String>? = null
    private var faceParameter: FaceParameter? = null
    /**
     * A handle of 0 means the texture is not loaded yet; loadTextures and destroy both rely on
     * this.
     */
    private var lutTexture: Int = 0
    private var maskTexture: Int = 0
    private var lutWidth: Int = 0
    private var lutHeight: Int = 0
    /**
     * Each texture is decoded only while its handle is 0, so calling setLutAndMaskPaths after the
     * first load leaves the textures unchanged until destroy resets them. The LUT's pixel size is
     * kept for the shader's width and height uniforms.
     */
    private fun loadTextures() {
        if (maskTexture == 0) {
            val imageData = FrameData()
            ImageUtils.decodeMMCVImage(imageData, lutAndMaskPaths!![1])
            maskTexture = TextureHelper.bitmapToTexture(imageData)
        }
        if (lutTexture == 0) {
            val imageData = FrameData()
            ImageUtils.decodeMMCVImage(imageData, lutAndMaskPaths!![0])
            lutTexture = TextureHelper.bitmapToTexture(imageData)
            lutWidth = imageData.width
            lutHeight = imageData.height
        }
    }

    /**
     * Sampler 0 is the input image, sampler 1 is the mask read at the second coordinate set, and
     * sampler 2 is the LUT. mix with mask.r keeps the original colour where the mask's red channel
     * is 0 and shows the full LUT colour where it is 1; a red value of 0.25 gives three quarters
     * original.
     */
    override fun getFragmentShader() = "precision highp float;" +
            "\nuniform sampler2D $inputTextureName" + "0;" +
            "\nuniform sampler2D $inputTextureName" + "1;" +
            "\nuniform sampler2D $inputTextureName" + "2;" +
            "\nvarying vec2 $texCoordName" + "0;" +
            "\nvarying vec2 $texCoordName" + "1;" +
            "\nuniform float $intensityName;" +
            "\nuniform float $widthName;" +
            "\nuniform float $heightName;" +
            "\nuniform int $lutDimensionName;" +
            "\n\n${ShaderLibrary.lutShaderFunctions()}" +
            "\nvoid main() {" +
            "\n    vec4 color = texture2D($inputTextureName" + "0, $texCoordName" + "0);" +
            "\n    vec4 inputColor = colorLookup2DSquareLUT(color, $lutDimensionName, $intensityName, $inputTextureName" + 2 + ", $widthName, $heightName);" +
            "\n    vec4 mask = texture2D($inputTextureName" + "1, $texCoordName" + "1);" +
            "\n    gl_FragColor = mix(color, inputColor, mask.r);" +
            "\n}"

    fun setLutAndMaskPaths(lutPath: String, maskPath: String) {
        lutAndMaskPaths = listOf(lutPath, maskPath)
    }

    /**
     * Passes both texture coordinate sets straight through; positions are not transformed.
     */
    override fun getVertexShader() = "attribute vec4 $positionName;" +
            "\nattribute vec2 ${inputTexCoordName}0;" +
            "\nattribute vec2 ${inputTexCoordName}1;" +
            "\nvarying vec2 ${texCoordName}0;" +
            "\nvarying vec2 ${texCoordName}1;" +
            "\nvoid main() {" +
            "\n    ${texCoordName}0 = ${inputTexCoordName}0;" +
            "\n    ${texCoordName}1 = ${inputTexCoordName}1;" +
            "\n    gl_Position = position;" +
            "\n}\n"


    override fun fetchLocations() {
        super.fetchLocations()
        intensityLocation = GLES20.glGetUniformLocation(program, intensityName)
        lutDimensionLocation = GLES20.glGetUniformLocation(program, lutDimensionName)
        widthLocation = GLES20.glGetUniformLocation(program, widthName)
        heightLocation = GLES20.glGetUniformLocation(program, heightName)
    }

    override fun prepareDraw() {
        super.prepareDraw()
        faceParameter?.let {
            loadTextures()

            clearCoordinates()
            // The three coordinate sets are added in the same order as the vertex shader's
            // attributes: positions first, then two texture coordinate sets, the last of which is
            // the fixed teeth landmark layout.
            addCoordinates(it.pointVertexCoord137!!)
            addCoordinates(it.pointLandMark137!!)
            addCoordinates(FaceLandmarks.getLandmarksEntity(FaceLandmarks.typeTeeth)!!.landmarks!!)

            // Textures are queued in the order of samplers 0, 1 and 2 declared by the fragment
            // shader.
            clearTextures()
            addTexture(inputTexture)
            addTexture(maskTexture)
            addTexture(lutTexture)
        }
    }

    override fun bindTextures() {
        super.bindTextures()
        GLES20.glUniform1f(intensityLocation, whiten)
        // The LUT dimension is fixed at 16 whatever the decoded image size; width and height are
        // the LUT image's pixel size.
        GLES20.glUniform1i(lutDimensionLocation, 16)
        GLES20.glUniform1f(widthLocation, lutWidth.toFloat())
        GLES20.glUniform1f(heightLocation, lutHeight.toFloat())
    }

    /**
     * The filter counts as enabled once the paths are set, but nothing is loaded or placed until a
     * face parameter arrives.
     */
    override fun isEnabled() = !lutAndMaskPaths.isNullOrEmpty()

    override fun destroy() {
        super.destroy()
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }

        if (lutTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lutTexture), 0)
            lutTexture = 0
        }

    }

    override fun applyFaceParameter(faceParameter: FaceParameter) {
        this.faceParameter = faceParameter
    }
}
