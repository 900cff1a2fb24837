/*
 * Recolours one eye per pass. It places a square quad around an eye landmark, runs the source
 * pixels under it through a 2D colour lookup table, and blends the result back only where a pupil
 * brightness threshold and a mask image allow. Each frame, prepareDraw loads the lookup and mask
 * images into textures when needed, builds the quad for the eye chosen by left, and registers four
 * textures in a fixed order; bindTextures then uploads the uniforms. Face landmarks arrive through
 * applyFaceParameter, the strength through applyIntensity and the threshold texture through
 * setPupilValueTexture, all ahead of drawing.
 */
package com.talvetra.doki.eyefilter

import android.graphics.PointF
import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FrameData
import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.MMCVInfoListener
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.ShaderLibrary
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.media.entity.FaceParameter

class EyeLutFilter : BaseShaderProgram(4, 2), FaceParameterReceiver, MMCVInfoListener, IntensityAdjustable {
    private var faceParameter: FaceParameter? = null

    // 蓝幽灵 intensity
    private var intensityLocation: Int = 0
    private val intensityName = "intensity"
    /**
     * Uploaded to the shader as the lookup strength; applyIntensity stores 70% of its argument, so
     * 1.0 becomes 0.7.
     */
    private var intensity: Float = 0f  // 默认蓝幽灵强度为0 ：关闭

    // 蓝幽灵 眼睛合拢
    private var eyeClosedLocation: Int = 0
    private val eyeClosedName = "eyeClosed"
    /**
     * When uploaded as 1, the shader outputs the unchanged input colour; both draw methods reset
     * it to false each time they build a quad.
     */
    var eyeClosed: Boolean = false

    // 蓝幽灵 蓝幽灵与眼睛关系
    private var leftEyeLocation: Int = 0
    private val leftEyeName = "leftEye"
    /**
     * Picks which eye's landmarks and mask orientation prepareDraw uses, and which point of the
     * pupil-value texture the shader reads.
     */
    var left: Boolean = false


    private var texture: Int = 0
    private var pendingLoad: Boolean = false
    /**
     * Multipliers on landmark coordinates; they stay 0 until setMMCVInfo receives a non-null
     * FrameInfo, so before that every quad corner lands on the origin.
     */
    private var scaleX = 0f
    private var scaleY = 0f

    // 蓝幽灵 Mask
    private var maskTexture: Int = 0

    // 蓝幽灵 瞳孔
    private var pupilValueTexture: Int = 0

    // 蓝幽灵 特效资源
    private var paths: List<String>? = null
    private var imagePath: String = ""
    private var maskPath: String = ""

    /**
     * A pixel qualifies when its luminance minus the pupil value from texture 2 is below 0.01,
     * e.g. luminance 0.3 against 0.35 gives -0.05, so maskS is 1. Pixels with all channels under
     * 0.1 are lifted to grey 0.1 before the lookup. The lookup result is mixed in with weight (1 -
     * mask.r) * maskS, so mask.r 0.25 gives 75% lookup colour. Texture 2 is read at one fixed
     * point per eye, (0.5, 0.5) left and (0.5, 1.5) right.
     */
    override fun getFragmentShader(): String {
        return """precision highp float;
uniform sampler2D ${inputTextureName}0;
uniform sampler2D ${inputTextureName}1;
uniform sampler2D ${inputTextureName}2;
uniform sampler2D ${inputTextureName}3;
varying vec2 ${texCoordName}0;
varying vec2 ${texCoordName}1;
uniform float intensity;
uniform int eyeClosed;
uniform int leftEye;
uniform float width;
uniform float height;

${ShaderLibrary.ShaderHeaders.colorLookupFunction()}
void main() {
    bool isLeftEye = leftEye == 1 ? true : false;
    vec4 color = texture2D(${inputTextureName}0, ${texCoordName}0);
    vec4 mask = texture2D(${inputTextureName}3, ${texCoordName}1);
    vec2 pupilValueCoordinate = isLeftEye ? vec2(0.5, 0.5) : vec2(0.5, 1.5);
    float pupilValue = texture2D(${inputTextureName}2, pupilValueCoordinate).r;
    vec3 lumCoeff = vec3(0.299, 0.587, 0.114);
    float pupilMask = dot(color.rgb, lumCoeff) - pupilValue;
    float maskS = (pupilMask < 0.01 ? 1.0 : 0.0);
    vec4 origin = all(bvec3(color.r < 0.1, color.g < 0.1, color.b < 0.1)) ? vec4(vec3(0.1), 1.0) : color;
    vec4 inputColor = colorLookup2DSquareLUT(origin, 64, intensity, ${inputTextureName}1, width, height);
    vec4 r = mix(color, inputColor, (1.0 - mask.r) * maskS);
    if (eyeClosed == 1) {
        gl_FragColor = color;
    } else {
        gl_FragColor = r;
    }
}
"""
    }

    /**
     * Uniform names must match the shader text; a name missing from the compiled program yields
     * location -1, and GL silently ignores uploads to it.
     */
    override fun fetchLocations() {
        super.fetchLocations()
        // 蓝幽灵 intensity
        intensityLocation = GLES20.glGetUniformLocation(program, intensityName )
        // 蓝幽灵 眼睛合拢
        eyeClosedLocation = GLES20.glGetUniformLocation(program, eyeClosedName )
        // 蓝幽灵 蓝幽灵与眼睛关系
        leftEyeLocation = GLES20.glGetUniformLocation(program, leftEyeName )
        // 蓝幽灵 wh
        widthLocation = GLES20.glGetUniformLocation(program, widthName )
        heightLocation = GLES20.glGetUniformLocation(program, heightName )
    }


    /**
     * Images are loaded before the quad is built because the draw methods register texture, which
     * is 0 until the first load.
     */
    override fun prepareDraw() {
        super.prepareDraw()
        loadEyeImages()
        if (left) {
            drawLeftEye()
        } else {
            drawRightEye()
        }
    }

    override fun bindTextures() {
        super.bindTextures()
        // 蓝幽灵 intensity
        GLES20.glUniform1f(intensityLocation, intensity)
        // 蓝幽灵 眼睛合拢
        GLES20.glUniform1i(eyeClosedLocation, if (eyeClosed) 1 else 0)
        // 蓝幽灵 蓝幽灵与眼睛关系
        GLES20.glUniform1i(leftEyeLocation, if (left) 1 else 0)
        // 蓝幽灵 wh
        GLES20.glUniform1f(widthLocation, width)
        GLES20.glUniform1f(heightLocation, height)
    }

    var leftCoords = floatArrayOf(
        0f, 0f,
        1f, 0f,
        0f, 1f,
        1f, 1f
    )
    var rightCoords = floatArrayOf(
        0f, 0f,
        0f, 1f,
        1f, 0f,
        1f, 1f
    )

    /**
     * Falls back to the first entry of paths when no mask path was set; the filter stays off until
     * a face, a lookup image path and a mask path are all present.
     */
    override fun isEnabled(): Boolean {
        if (maskPath.isEmpty() && paths != null) {
            maskPath = paths!![0]
        }

        return faceParameter != null && imagePath.isNotEmpty() && maskPath.isNotEmpty()
    }

    /**
     * Frees only the lookup and mask textures; pupilValueTexture comes from setPupilValueTexture
     * and is not deleted here.
     */
    override fun destroy() {
        super.destroy()
        // 蓝幽灵 texture
        if (texture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(texture), 0)
            texture = 0
        }
        // 蓝幽灵 mask
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }
    }

    private fun drawLeftEye() {
        eyeClosed = false
        // landmarks hold 137 x values followed by the 137 matching y values
        val landMark137 = faceParameter!!.landMark137 ?: return
        // Half-side of the quad is the scaled distance between landmarks 96 and 88 divided by 3.6,
        // centred on landmark 87; this local width shadows the field holding the lookup image
        // width.
        val width = Math.hypot(((landMark137[96] - landMark137[88])*scaleX).toDouble(), ((landMark137[96 + 137] - landMark137[88 + 137])*scaleY).toDouble()).toFloat() / 3.6f
        val center = PointF(landMark137[87]*scaleX, landMark137[87 + 137]*scaleY)
        val p1 = PointF(center.x + width, center.y + width)
        val p2 = PointF(center.x - width, center.y + width)
        val p3 = PointF(center.x - width, center.y - width)
        val p4 = PointF(center.x + width, center.y - width)
        val coordinates = FloatArray(8)
        // Pixel corners go to clip space with y flipped: with getWidth() 1000, centre x 500 and
        // half-side 20, p3.x 480 becomes 480 / 1000 * 2 - 1 = -0.04. The order p3, p2, p4, p1 is
        // top-left, bottom-left, top-right, bottom-right when y grows downward.
        coordinates[0] = (p3.x / getWidth() * 2f - 1f)
        coordinates[1] = (1f - p3.y / getHeight() * 2f)
        coordinates[2] = (p2.x / getWidth() * 2f - 1f)
        coordinates[3] = (1f - p2.y / getHeight() * 2f)
        coordinates[4] = (p4.x / getWidth() * 2f - 1f)
        coordinates[5] = (1f - p4.y / getHeight() * 2f)
        coordinates[6] = (p1.x / getWidth() * 2f - 1f)
        coordinates[7] = (1f - p1.y / getHeight() * 2f)

        // The same corners as 0..1 texture coordinates, so texture 0 is sampled exactly at the
        // pixels the quad covers.
        val texs = floatArrayOf(
            p3.x / getWidth(), 1f - p3.y / getHeight(),
            p2.x / getWidth(), 1f - p2.y / getHeight(),
            p4.x / getWidth(), 1f - p4.y / getHeight(),
            p1.x / getWidth(), 1f - p1.y / getHeight()
        )
        clearCoordinates()
        addCoordinates(coordinates)
        addCoordinates(texs)
        // The third coordinate set drives the mask lookup; leftCoords and rightCoords swap u and v
        // at p2 and p4, so the mask is transposed between the two eyes.
        addCoordinates(leftCoords)
        // The texture order fixes the sampler indices the shader expects: 0 input, 1 lookup table,
        // 2 pupil value, 3 mask.
        clearTextures()
        addTexture(inputTexture)
        addTexture(texture)
        addTexture(pupilValueTexture)
        addTexture(maskTexture)
    }

    private fun drawRightEye() {
        eyeClosed = false
        val landMark137 = faceParameter!!.landMark137 ?: return
        // Right-eye counterpart of drawLeftEye, using landmarks 105 and 113 for the size and 104
        // for the centre.
        val width = Math.hypot(((landMark137[105] - landMark137[113])*scaleX).toDouble(), ((landMark137[105 + 137] - landMark137[113 + 137])*scaleY).toDouble()).toFloat() / 3.6f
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
        addTexture(pupilValueTexture)
        addTexture(maskTexture)
    }

    fun setImagePath(path: String) {
        imagePath = path
        pendingLoad = true
    }

    /**
     * A null argument keeps the previously set texture.
     */
    fun setPupilValueTexture(pupilValueTexture: Int?) {
        if (pupilValueTexture == null) {
            return
        }
        this.pupilValueTexture = pupilValueTexture
    }

    /**
     * The lookup image is decoded whenever texture is 0 or pendingLoad is true. An existing
     * texture name is reused instead of creating a new one, and the image's pixel size goes
     * through setSize into the width and height uniforms. The mask is decoded only while
     * maskTexture is 0; with an empty maskPath the method returns without it.
     */
    private fun loadEyeImages() {
        if (!TextUtils.isEmpty(imagePath)) {
            if (texture == 0 || pendingLoad) {
                val frameData = FrameData()
                ImageUtils.decodeMMCVImage(frameData, imagePath)
                if (texture != 0) {
                    TextureHelper.loadDataToTexture(texture, frameData)
                } else {
                    texture = TextureHelper.bitmapToTexture(frameData)
                }
                setSize(frameData.width.toFloat(), frameData.height.toFloat())
            }
        }
        if (maskTexture == 0) {
            if (TextUtils.isEmpty(maskPath)) {
                return
            }
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, maskPath)
            if (maskTexture != 0) {
                TextureHelper.loadDataToTexture(maskTexture, frameData)
            } else {
                maskTexture = TextureHelper.bitmapToTexture(frameData)
            }
        }

    }




    override fun applyFaceParameter(faceParameter: FaceParameter) {
        this.faceParameter = faceParameter
    }

    override fun applyIntensity(intensity: Float) {
        this.intensity = intensity * 0.7f
    }

    /**
     * Any non-null FrameInfo sets both scales to 1; null leaves them unchanged.
     */
    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {
        mmcvInfo?.let {
            scaleX = 1f
            scaleY = 1f
        }
    }

    // 蓝幽灵 wh
    private val widthName = "width"
    private val heightName = "height"
    private var widthLocation = 0
    private var heightLocation = 0
    /**
     * Pixel size of the lookup image, not of the output, as passed to colorLookup2DSquareLUT.
     */
    private var width = 0f
    private var height = 0f

    fun setSize(width: Float, height: Float) {
        this.width = width
        this.height = height
    }
}
