/*
 * Tints a face region with an RGBA colour through a 256-step LUT, weighted by a material mask, the
 * colour's alpha and an intensity. A face parameter supplies the geometry, and two image paths
 * supply the mask and the LUT. prepareDraw loads both textures lazily on the GL thread, rebuilds
 * the coordinate list from the face data and orders the textures as input, mask, LUT to match
 * sampler slots 0, 1 and 2. isEnabled returns false until a face and both paths are set, and
 * destroy frees the GL textures.
 */
package com.talvetra.doki.eyefilter

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FrameData
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.media.entity.FaceParameter

/**
 * Material Blend Filter 素材混合
 *
 * 用于人脸信息的Filter
 */
class MaterialBlendFilter : BaseShaderProgram(3, 2), FaceParameterReceiver,
    IntensityAdjustable {

    /**
     * 颜色值
     */
    var colorLocation = 0

    /**
     * 强度
     */
    var intensityLocation = 0

    /**
     * 颜色值数组
     */
    var colorValues = FloatArray(4)

    /**
     * 强度
     */
    var intensity = 0f


    /**
     * Decoded only while the matching texture id is 0, so changing a path after loading has no
     * effect until destroy resets the id.
     */
    var lutPath: String? = null
    var maskPath: String? = null


    /**
     * GL texture names for the LUT and mask. A value of 0 means the texture is not loaded yet, and
     * loadTextures and destroy both rely on that.
     */
    var lutTexture = 0
    var maskTexture = 0

    /**
     * 人脸信息
     */
    var faceParameter: FaceParameter? = null

    /**
     * factor = material.r × color.a × intensity sets how far each pixel moves from the source
     * towards the LUT result. Each channel is looked up separately: x is taken from the target
     * colour channel and y from the source channel. The mapping (v·255 + 0.5)/256 lands on texel
     * centres, so v = 1 gives 255.5/256 and samples the middle of the last texel. Source alpha is
     * kept.
     */
    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D ${inputTextureName}0;\n" +
                "uniform sampler2D ${inputTextureName}1;\n" +
                "uniform sampler2D ${inputTextureName}2;\n" +
                "uniform vec4 color;\n" +
                "uniform float intensity;\n" +
                "varying vec2 ${texCoordName}0;\n" +
                "varying vec2 ${texCoordName}1;\n" +
                "void main(){\n" +
                "\tvec4 backgroundColor = texture2D(inputImageTexture0, ${texCoordName}0);\n" +
                "\tvec4 materialColor = texture2D(inputImageTexture1, ${texCoordName}1);\n" +
                "    vec4 srcColor = backgroundColor;\n" +
                "    float factor = materialColor.r * color.a * intensity;\n" +
                "    vec4 lutColor;\n" +
                "    lutColor.r = texture2D(${inputTextureName}2, vec2((color.r * 255.0 + 0.5)/256.0, (srcColor.r * 255.0 + 0.5)/256.0)).r;\n" +
                "    lutColor.g = texture2D(${inputTextureName}2, vec2((color.g * 255.0 + 0.5)/256.0, (srcColor.g * 255.0 + 0.5)/256.0)).g;\n" +
                "    lutColor.b = texture2D(${inputTextureName}2, vec2((color.b * 255.0 + 0.5)/256.0, (srcColor.b * 255.0 + 0.5)/256.0)).b;\n" +
                "    lutColor.a = srcColor.a;\n" +
                "    gl_FragColor = vec4(mix(srcColor.rgb,lutColor.rgb,factor), srcColor.a);\n" +
                "}"
    }

    /**
     * The color and intensity locations depend on the program being linked and on the companion
     * names matching the shader.
     */
    override fun fetchLocations() {
        super.fetchLocations()
        colorLocation = GLES20.glGetUniformLocation(getProgram(), colorName)
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), intensityName)
    }


    /**
     * The face data must be set before drawing; isEnabled returns false when it is null. The first
     * three entries of faceArray137 become the coordinate sets, replacing any from the previous
     * frame. The textures are then re-added in the order the samplers expect.
     */
    override fun prepareDraw() {
        super.prepareDraw()
        loadTextures()
        clearCoordinates()
        addCoordinates(faceParameter?.faceArray137!![0])
        addCoordinates(faceParameter?.faceArray137!![1])
        addCoordinates(faceParameter?.faceArray137!![2])
        clearTextures()
        addTexture(inputTexture)
        addTexture(maskTexture)
        addTexture(lutTexture)
    }


    /**
     * colorValues is uploaded as RGBA, and its alpha scales the blend factor in the shader.
     */
    override fun bindTextures() {
        super.bindTextures()
        GLES20.glUniform1f(intensityLocation, intensity)
        GLES20.glUniform4f(
            colorLocation,
            colorValues[0],
            colorValues[1],
            colorValues[2],
            colorValues[3]
        )
    }

    /**
     * The filter is active only when a face and both non-empty paths are present.
     */
    override fun isEnabled(): Boolean {
        return faceParameter != null && !TextUtils.isEmpty(
            lutPath
        ) && !TextUtils.isEmpty(maskPath)
    }

    /**
     * Each texture is deleted only if it was created, then reset to 0 so that a later prepareDraw
     * decodes it again.
     */
    override fun destroy() {
        super.destroy()
        if (lutTexture != 0) {
            val intBuffer = IntArray(1)
            intBuffer[0] = lutTexture
            GLES20.glDeleteTextures(1, intBuffer, 0)
            lutTexture = 0
        }
        if (maskTexture != 0) {
            val intBuffer = IntArray(1)
            intBuffer[0] = maskTexture
            GLES20.glDeleteTextures(1, intBuffer, 0)
            maskTexture = 0
        }
    }

    /**
     * Each image is decoded into FrameData and uploaded once, only when its path is non-empty and
     * its id is still 0.
     */
    private fun loadTextures() {
        if (!TextUtils.isEmpty(lutPath) && lutTexture == 0) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, lutPath)
            this.lutTexture = TextureHelper.bitmapToTexture(frameData)
        }
        if (!TextUtils.isEmpty(maskPath) && maskTexture == 0) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, maskPath)
            this.maskTexture = TextureHelper.bitmapToTexture(frameData)
        }
    }

    /**
     * The face is stored by reference and read on the next prepareDraw.
     */
    override fun applyFaceParameter(faceParameter: FaceParameter) {
        this.faceParameter = faceParameter
    }

    /**
     * Stored as is and sent to the shader in bindTextures.
     */
    override fun applyIntensity(intensity: Float) {
        this.intensity = intensity
    }

    /**
     * These uniform names are publicly readable but can only be set here; they must match the
     * fragment shader.
     */
    companion object {
        var colorName: String = "color"
            private set
        var intensityName: String = "intensity"
            private set
    }
}
