/*
 * Draws a four-vertex strip over the face's eye box and screen-blends the mask image onto the
 * frame inside it. prepareDraw loads or reloads the mask texture when needed, then rebuilds the
 * coordinates and textures from the current face, and bindTextures uploads the intensity. loadMask
 * only records the path, so decoding waits for the next draw. The program is enabled only when a
 * face is set and the mask path is not empty.
 */
package com.talvetra.doki.filter.program

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FrameData
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.media.entity.FaceParameter

/**
 * Lays the sparkle image over both eye boxes of the face with a screen blend, scaled by the
 * intensity.
 */
class EyeSparkleProgram : BaseShaderProgram(2, 2) {
    private val intensityUniform = "intensity"
    private var intensityLocation = 0
    private var intensity = 0f
    private var faceParameter: FaceParameter? = null
    private var maskPath = ""
    /**
     * Cleared after the next load; with an empty path it stays set and nothing is loaded.
     */
    private var maskChanged = false
    private var maskTexture = 0

    /** Mask coordinates in the vertex order of the eye box strips. */
    private val texCoords = floatArrayOf(
        0.0f, 1.0f, 0.0f, 0.0f,
        1.0f, 1.0f, 1.0f, 0.0f
    )

    fun setFaceParameter(faceParameter: FaceParameter?) {
        this.faceParameter = faceParameter
    }

    fun setIntensity(intensity: Float) {
        this.intensity = intensity
    }

    fun loadMask(url: String) {
        maskPath = url
        maskChanged = true
    }

    /**
     * For example, frame 0.5 under sparkle 0.5 screens to 0.75, and with sparkle alpha 1 and
     * intensity 0.4 the output is 0.6; alpha is taken from the frame.
     */
    override fun getFragmentShader(): String {
        return """precision mediump float;
uniform sampler2D ${inputTextureName}0;
uniform sampler2D ${inputTextureName}1;
varying vec2 ${texCoordName}0;
varying vec2 ${texCoordName}1;
uniform float intensity;
void main() {
    vec4 color = texture2D(${inputTextureName}0, ${texCoordName}0);
    vec4 sparkle = texture2D(${inputTextureName}1, ${texCoordName}1);
    vec3 screen = 1.0 - (1.0 - color.rgb) * (1.0 - sparkle.rgb);
    gl_FragColor = vec4(mix(color.rgb, screen, sparkle.a * intensity), color.a);
}
"""
    }

    override fun fetchLocations() {
        super.fetchLocations()
        intensityLocation = GLES20.glGetUniformLocation(program, intensityUniform)
    }

    override fun prepareDraw() {
        super.prepareDraw()
        if ((maskTexture == 0 || maskChanged) && !TextUtils.isEmpty(maskPath)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, maskPath)
            // Refills an existing texture in place, so only the first load creates one.
            maskTexture = if (maskTexture != 0) TextureHelper.loadDataToTexture(maskTexture, frameData)
            else TextureHelper.bitmapToTexture(frameData)
            maskChanged = false
        }
        // The eye box comes in clip space and in texture space; it is drawn as a four-vertex strip.
        faceParameter?.eyeBoundBox?.let {
            // Corners go left-bottom, left-top, right-bottom, right-top, the same order as
            // texCoords, so the left-bottom corner shows mask point (0, 1).
            val boxVertices = floatArrayOf(it[0].left, it[0].bottom, it[0].left, it[0].top, it[0].right, it[0].bottom, it[0].right, it[0].top)
            val boxTexCoords = floatArrayOf(it[1].left, it[1].bottom, it[1].left, it[1].top, it[1].right, it[1].bottom, it[1].right, it[1].top)
            // Adds positions, then frame coordinates, then mask coordinates, and the frame texture
            // before the mask; with no face or no eye box the previous draw's setup stays.
            clearCoordinates()
            addCoordinates(boxVertices)
            addCoordinates(boxTexCoords)
            addCoordinates(texCoords)
            clearTextures()
            addTexture(inputTexture)
            addTexture(maskTexture)
        }
    }

    override fun bindTextures() {
        super.bindTextures()
        GLES20.glUniform1f(intensityLocation, intensity)
    }

    override fun isEnabled(): Boolean = faceParameter != null && maskPath.isNotEmpty()

    override fun destroy() {
        super.destroy()
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            // Reset to 0 so that a later draw reloads the mask from maskPath.
            maskTexture = 0
        }
        // Clearing the face also disables the program until setFaceParameter is called again.
        faceParameter = null
    }
}
