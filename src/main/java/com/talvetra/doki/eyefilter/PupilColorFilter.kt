/*
 * Tints one pupil per pass by drawing an image over a square around an eye landmark and blending
 * it onto the input with normal blending. prepareDraw uploads the image once per setImagePath
 * call, then builds the quad for the eye chosen by left. The quad is drawn as a triangle strip,
 * and render draws nothing unless the last FrameInfo reports at least one face. The filter is
 * enabled only when a face parameter is set and the image file exists.
 */
package com.talvetra.doki.eyefilter

import android.graphics.PointF
import android.opengl.GLES20
import com.core.glcore.cv.FrameData
import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.MMCVInfoListener
import com.core.glcore.util.FileUtil
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.ShaderLibrary
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.media.entity.FaceParameter

class PupilColorFilter : BaseShaderProgram(2, 2), MMCVInfoListener, IntensityAdjustable, FaceParameterReceiver {

    // intensity
    private var intensityLocation: Int = 0
    private val intensityName = "intensity"
    /**
     * Multiplies the tint's alpha in the shader; applyIntensity stores it unchanged.
     */
    private var intensity: Float = 1.0f

    private var pendingLoad: Boolean = false
    private var imagePath: String = ""

    private var texture: Int = 0

    /**
     * These stay 0 until setMMCVInfo receives a non-null FrameInfo, which collapses every corner
     * onto the origin.
     */
    private var scaleX = 0f
    private var scaleY = 0f

    private var faceParameter: FaceParameter? = null

    /**
     * The tint fades with brightness: its alpha is scaled by 1 - clamp((lightness + 0.6)^20).
     * Lightness 0.3 gives 0.9^20 ≈ 0.12 and keeps about 88% of the tint, while lightness 0.4 or
     * more gives a factor of 0 and leaves the pixel untouched. The input's own alpha and intensity
     * scale it further.
     */
    override fun getFragmentShader(): String {
        return """precision highp float;
uniform sampler2D ${inputTextureName}0;
uniform sampler2D ${inputTextureName}1;
varying vec2 ${texCoordName}0;
varying vec2 ${texCoordName}1;
uniform float intensity;

${ShaderLibrary.ShaderHeaders.normalBlendFunction()}
void main() {
    vec4 color = texture2D(${inputTextureName}0, ${texCoordName}0);
    vec4 pupilColor = texture2D(${inputTextureName}1, ${texCoordName}1);
    vec3 lumCoeff = vec3(0.299, 0.587, 0.114);
    float lightness = dot(color.rgb, lumCoeff);
    pupilColor.a = pupilColor.a * (1.0 - clamp(pow(lightness + 0.6, 20.0), 0.0, 1.0)) * intensity * color.a;
    gl_FragColor = normalBlend(vec4(color.rgb, 1.0), pupilColor);
}
"""
    }

    private var mmcvInfo: FrameInfo? = null


    override fun fetchLocations() {
        super.fetchLocations()
        // intensity
        intensityLocation = GLES20.glGetUniformLocation(program, intensityName )
    }

    /**
     * With no FrameInfo yet, or a face count of 0, nothing is drawn, not even the unchanged input.
     */
    override fun render() {
        mmcvInfo?.let {
            if (it.faceCount == 0) {
                return
            }
            super.render()
        }
    }

    override fun prepareDraw() {
        super.prepareDraw()
        loadPupilImage()
        if (left) {
            drawLeftPupil()
        } else {
            drawRightPupil()
        }
    }

    override fun bindTextures() {
        super.bindTextures()
        // intensity
        GLES20.glUniform1f(intensityLocation, intensity)
    }

    var left: Boolean = true
    /**
     * Both orientation arrays hold the same values, so the pupil image is oriented the same way
     * for either eye.
     */
    var leftCoords = floatArrayOf(
        0f, 0f,
        0f, 1f,
        1f, 0f,
        1f, 1f
    )
    var rightCoords = floatArrayOf(
        0f, 0f,
        0f, 1f,
        1f, 0f,
        1f, 1f
    )



    override fun isEnabled(): Boolean {
        return faceParameter != null && FileUtil.exist(imagePath)
    }

    /**
     * Setting pendingLoad makes the next loadPupilImage upload the image again into a new texture;
     * clearing faceParameter keeps the filter disabled until a new face arrives.
     */
    override fun destroy() {
        super.destroy()
        if (texture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(texture), 0)
            texture = 0
            pendingLoad = true
        }
        faceParameter = null
    }

    private fun drawLeftPupil() {
        // landmarks hold 137 x values followed by the 137 matching y values
        val landMark137 = faceParameter!!.landMark137 ?: return
        // Half-side is the scaled distance between landmarks 96 and 88 divided by 3.5, centred on
        // landmark 87; a 70 px distance gives a 20 px half-side and a 40 px square.
        val width = Math.hypot(((landMark137[96] - landMark137[88])*scaleX).toDouble(), ((landMark137[96 + 137] - landMark137[88 + 137]) * scaleY).toDouble()).toFloat() / 3.5f
        val center = PointF(landMark137[87]*scaleX, landMark137[87 + 137]*scaleY)
        val p1 = PointF(center.x + width, center.y + width)
        val p2 = PointF(center.x - width, center.y + width)
        val p3 = PointF(center.x - width, center.y - width)
        val p4 = PointF(center.x + width, center.y - width)
        val coordinates = FloatArray(8)
        // Corners go to clip space with y flipped, in the order p3, p2, p4, p1, which the triangle
        // strip set in init turns into two triangles covering the square.
        coordinates[0] = (p3.x / getWidth() * 2f - 1f)
        coordinates[1] = (1f - p3.y / getHeight() * 2f)
        coordinates[2] = (p2.x / getWidth() * 2f - 1f)
        coordinates[3] = (1f - p2.y / getHeight() * 2f)
        coordinates[4] = (p4.x / getWidth() * 2f - 1f)
        coordinates[5] = (1f - p4.y / getHeight() * 2f)
        coordinates[6] = (p1.x / getWidth() * 2f - 1f)
        coordinates[7] = (1f - p1.y / getHeight() * 2f)

        val texs = floatArrayOf(
            p3.x / getWidth(), 1f - p3.y / getHeight(),
            p2.x / getWidth(), 1f - p2.y / getHeight(),
            p4.x / getWidth(), 1f - p4.y / getHeight(),
            p1.x / getWidth(), 1f - p1.y / getHeight())
        clearCoordinates()
        addCoordinates(coordinates)
        addCoordinates(texs)
        addCoordinates(leftCoords)
        clearTextures()
        addTexture(inputTexture)
        addTexture(texture)
    }

    private fun drawRightPupil() {
        val landMark137 = faceParameter!!.landMark137 ?: return
        // Right-eye version, using landmarks 105 and 113 for the size and 104 for the centre.
        val width = Math.hypot(((landMark137[105] - landMark137[113])*scaleX).toDouble(), ((landMark137[105 + 137] - landMark137[113 + 137]) * scaleY).toDouble()).toFloat() / 3.5f
        val center = PointF(landMark137[104]*scaleX, landMark137[104 + 137]*scaleY)
        val p1 = PointF(center.x + width, center.y + width)
        val p2 = PointF(center.x - width, center.y + width)
        val p3 = PointF(center.x - width, center.y - width)
        val p4 = PointF(center.x + width, center.y - width)
        val coordinates = FloatArray(8)
        coordinates[0] = (p3.x / getWidth() * 2f - 1f)
        coordinates[1] = (1f - p3.y / getHeight() * 2f)
        coordinates[2] = (p2.x / getWidth() * 2f - 1f)
        coordinates[3] = (1f - p2.y / getHeight() * 2f)
        coordinates[4] = (p4.x / getWidth() * 2f - 1f)
        coordinates[5] = (1f - p4.y / getHeight() * 2f)
        coordinates[6] = (p1.x / getWidth() * 2f - 1f)
        coordinates[7] = (1f - p1.y / getHeight() * 2f)

        val texs = floatArrayOf(
            p3.x / getWidth(), 1f - p3.y / getHeight(),
            p2.x / getWidth(), 1f - p2.y / getHeight(),
            p4.x / getWidth(), 1f - p4.y / getHeight(),
            p1.x / getWidth(), 1f - p1.y / getHeight())
        clearCoordinates()
        addCoordinates(coordinates)
        addCoordinates(texs)
        addCoordinates(rightCoords)
        clearTextures()
        addTexture(inputTexture)
        addTexture(texture)
    }

    /**
     * Only marks the image for upload; decoding happens in the next prepareDraw.
     */
    fun setImagePath(path: String) {
        imagePath = path
        pendingLoad = true
    }

    /**
     * Decodes only when the file exists and a load is pending, reusing the existing texture name
     * when there is one, then clears pendingLoad so later frames skip the decode.
     */
    private fun loadPupilImage() {
        if (FileUtil.exist(imagePath) && pendingLoad) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, imagePath)
            if (texture != 0) {
                TextureHelper.loadDataToTexture(texture, frameData)
            } else {
                texture = TextureHelper.bitmapToTexture(frameData)
            }
            pendingLoad = false
        }
    }

    override fun applyIntensity(intensity: Float) {
        this.intensity = intensity
    }

    override fun applyFaceParameter(faceParameter: FaceParameter) {
        this.faceParameter = faceParameter
    }

    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {
        // Kept for render's face-count check; any non-null value also sets both scales to 1.
        this.mmcvInfo = mmcvInfo
        mmcvInfo?.let {
            scaleX = 1f
            scaleY = 1f
        }
    }

    init {
        drawMode = GLES20.GL_TRIANGLE_STRIP
    }
}
