/*
 * Applies a color lookup table, stored as an image, to each incoming frame and blends the result
 * by an adjustable intensity. setMaskPath only records the image path. The image is decoded into a
 * GL texture on the next call to newTextureReady. On each frame the filter passes its own lookup
 * texture as input 1 and the source frame as input 0 to the two-input parent. passShaderValues
 * then uploads the current intensity.
 */
package com.talvetra.doki.render

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FrameData
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.ShaderLibrary
import com.talvetra.doki.filter.basic.IntensityAdjustable
import project.android.imageprocessing.group.MultiInputFilter
import project.android.imageprocessing.input.FilterSource as a_2

open class LutFilter : MultiInputFilter(2), IntensityAdjustable {
    private var textureId: Int = 0
    private var intensityLocation: Int = 0
    private var maskPath: String = ""
    private var maskPending: Boolean = false
    /**
     * Marked volatile so that a value written by applyIntensity on one thread is seen by
     * passShaderValues running on another.
     */
    @Volatile
    private var intensity: Float = 1f

    override fun destroy() {
        super.destroy()
        // Zero means no texture has been created, so only a real handle is deleted. The field
        // returns to zero so a later frame can create the texture again.
        if (textureId != 0) {
            GLES20.glDeleteTextures(
                1,
                intArrayOf(textureId),
                0
            )
            textureId = 0
        }
    }

    override fun getFragmentShader(): String {
        return "precision lowp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "uniform float $intensityKey;\n" +
                "uniform int $hasMaskKey;\n" +
                "varying vec2 textureCoordinate;\n" +
                ShaderLibrary.ShaderHeaders.colorLookupFunction() +
                "void main(){\n" +
                "   vec4 color = texture2D(inputImageTexture0,textureCoordinate);\n" +
                "   vec4 result = colorLookup2DSquareLUT(color, 64, $intensityKey, inputImageTexture1, 512.0, 512.0);\n" +
                "  gl_FragColor = result;\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        intensityLocation = GLES20.glGetUniformLocation(programHandle, intensityKey)
    }

    override fun applyIntensity(intensity: Float) {
        this.intensity = intensity;
    }


    override fun newTextureReady(texture: Int, source: a_2, newData: Boolean) {

        // Input 0 is the source frame, input 1 is this filter's own lookup texture
        if (filterLocations.size < 2 || source != filterLocations[0]) {
            clearRegisteredFilterLocations()
            registerFilterLocation(source, 0)
            registerFilterLocation(this, 1)
        }

        // Decodes only when a path is set and either no texture exists yet or setMaskPath was
        // called since the last decode. The new handle replaces the stored one.
        if (!TextUtils.isEmpty(maskPath) && (textureId == 0 || maskPending)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, maskPath)
            textureId = TextureHelper.bitmapToTexture(frameData)
            maskPending = false
        }

        // Received textures are cleared so the parent starts this frame with an empty set. The
        // lookup texture is then delivered first and the source frame second.
        texturesReceived.clear()
        super.newTextureReady(textureId, this, newData)
        super.newTextureReady(texture, source, newData)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glUniform1f(intensityLocation, intensity)
    }

    fun setMaskPath(path: String) {
        maskPath = path
        maskPending = true
    }

    companion object Keys {
        val intensityKey = "intensity"
        val hasMaskKey = "hasMask"
    }
}
