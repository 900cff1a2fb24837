/*
 * Blends a face-aligned image onto the camera frame across the 137-point face mesh, using a
 * selectable blend mode. Setters record image paths and raise change flags. render decodes changed
 * images into an eye-area texture and a lookup texture, then supplies mesh positions, landmark
 * coordinates, template landmarks and three textures. bindTextures uploads intensity and the mode
 * number. applyFaceParameter must precede render, which dereferences the parameter with !!.
 * isEnabled additionally requires both paths to be non-empty.
 */
package com.talvetra.doki.eyefilter

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FrameData
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.ShaderLibrary
import com.talvetra.doki.beauty2.FaceLandmarks
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.filter.basic.IndexedProgram
import com.talvetra.doki.filter.basic.IntensityAdjustable
import com.talvetra.doki.media.entity.FaceParameter

// 面部照片混合
class FaceBlendModeFilter: IndexedProgram(
    FaceLandmarks.getTriangulation(FaceLandmarks.type137)!!.indexes!!,
    3, 2), FaceParameterReceiver, IntensityAdjustable {

    private var faceParameter: FaceParameter? = null
    private var intensity = 0.0f
    /**
     * Change flags are raised by the setters and cleared by loadTextures after upload, so a new
     * path is decoded once on the next frame.
     */
    private var eyeAreaChanged = false
    private var lookupChanged = false
    private var eyeAreaPath = ""
    private var intensityLocation = 0
    private val intensityUniform = "intensity"
    private var typeLocation = 0
    private val typeUniform = "type"
    private var lookupPath = ""
    /**
     * 0 means no blending; see setBlendMode for the mapping.
     */
    private var blendType = 0
    /**
     * Each texture is decoded only when its path is set and either no texture exists or its path
     * changed. An existing id is refilled instead of recreated.
     */
    private fun loadTextures() {
        if (!TextUtils.isEmpty(eyeAreaPath) && (eyeAreaTexture == 0 || eyeAreaChanged)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, eyeAreaPath)
            if (eyeAreaTexture != 0) {
                TextureHelper.loadDataToTexture(eyeAreaTexture, frameData)
            } else {
                eyeAreaTexture = TextureHelper.bitmapToTexture(frameData)
            }
            eyeAreaChanged = false
        }
        if (!TextUtils.isEmpty(lookupPath) && (lookupTexture == 0 || lookupChanged)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, lookupPath)
            if (lookupTexture != 0) {
                TextureHelper.loadDataToTexture(lookupTexture, frameData)
            } else {
                lookupTexture = TextureHelper.bitmapToTexture(frameData)
            }
            lookupChanged = false
        }
    }

    private var eyeAreaTexture = 0
    private var lookupTexture = 0

    fun setEyeAreaPath(eyeAreaPath: String) {
        this.eyeAreaPath = eyeAreaPath
        eyeAreaChanged = true
    }

    fun setLookupPath(lookupPath: String) {
        this.lookupPath = lookupPath
        lookupChanged = true
    }

    private val overlayMode = "Overlay"
    private val multiplyMode = "Multiply"
    private val softLightMode = "SoftLight"
    private val normalMode = "Normal"
    private val lightnessLookupMode = "LightnessLookup"
    /**
     * Matching is exact and case-sensitive: "Multiply" gives 2, while "multiply" or any unknown
     * name gives 0, which makes the shader pass the frame through unchanged.
     */
    fun setBlendMode(mode: String) {
        blendType = when {
            TextUtils.equals(overlayMode, mode) -> 1
            TextUtils.equals(multiplyMode, mode) -> 2
            TextUtils.equals(softLightMode, mode) -> 3
            TextUtils.equals(normalMode, mode) -> 4
            TextUtils.equals(lightnessLookupMode, mode) -> 5
            else -> 0
        }
    }

    // type: 1 叠加, 2 正片叠底, 3 柔光, 4 正常, 5 明度查找表, 其它不混合
    override fun getFragmentShader(): String {
        // Mode 5 reads the lookup texture with the foreground value on x and the background value
        // on y per channel. The (v * 255 + 0.5) / 256 form lands on texel centres of a 256-wide
        // table; for example, v = 1 gives 255.5 / 256. The result keeps the foreground alpha, is
        // normal-blended, and all modes are finally mixed with the base by intensity.
        return """precision highp float;
uniform sampler2D ${inputTextureName}0;
uniform sampler2D ${inputTextureName}1;
uniform sampler2D ${inputTextureName}2;
varying vec2 ${texCoordName}0;
varying vec2 ${texCoordName}1;
uniform float intensity;
uniform int type;

${ShaderLibrary.blendBaseAlphaSource}
${ShaderLibrary.premultiplySource}
${ShaderLibrary.buildShaderHeader()}
${ShaderLibrary.overlayBlendSource}
${ShaderLibrary.multiplyBlendSource}
${ShaderLibrary.softLightBlendSource}
${ShaderLibrary.normalBlendSource}
${ShaderLibrary.overlayBlendChannelSource}
${ShaderLibrary.softLightChannelSource}
${ShaderLibrary.softLightChannelDShader}void main() {
    vec4 uCb = texture2D(${inputTextureName}0, ${texCoordName}0);
    vec4 uCf = texture2D(${inputTextureName}1, ${texCoordName}1);
    vec4 blendedColor;
    if (type == 1) {
        blendedColor = overlayBlend(uCb, uCf);
    } else if (type == 2) {
        blendedColor = multiplyBlend(uCb, uCf);
    } else if (type == 3) {
        blendedColor = softLightBlend(uCb, uCf);
    } else if (type == 4) {
        blendedColor = normalBlend(uCb, uCf);
    } else if (type == 5) {
        vec4 c;
        c.r = texture2D(${inputTextureName}2, vec2((uCf.r * 255.0 + 0.5) / 256.0, (uCb.r * 255.0 + 0.5) / 256.0)).r;
        c.g = texture2D(${inputTextureName}2, vec2((uCf.g * 255.0 + 0.5) / 256.0, (uCb.g * 255.0 + 0.5) / 256.0)).g;
        c.b = texture2D(${inputTextureName}2, vec2((uCf.b * 255.0 + 0.5) / 256.0, (uCb.b * 255.0 + 0.5) / 256.0)).b;
        c.a = uCf.a;
        blendedColor = normalBlend(uCb, c);
    } else {
        gl_FragColor = uCb;
        return;
    }
    gl_FragColor = mix(uCb, blendedColor, intensity);
}
"""
    }

    override fun fetchLocations() {
        super.fetchLocations()
        intensityLocation = GLES20.glGetUniformLocation(program, intensityUniform)
        // Both uniform handles depend on the program linked by super.fetchLocations.
        typeLocation = GLES20.glGetUniformLocation(program, typeUniform)
    }

    override fun render() {
        super.render()
        // Textures load inside render, after super.render, so decoding and uploads run alongside
        // the other GL work.
        loadTextures()
        clearCoordinates()
        // Following the add order, mesh clip positions come first, then landmark coordinates for
        // the camera frame, then template landmarks that place the eye-area image on the face.
        addCoordinates(faceParameter!!.pointVertexCoord137!!)
        addCoordinates(faceParameter!!.pointLandMark137!!)
        val entity = FaceLandmarks.getLandmarksEntity(FaceLandmarks.type137)
        addCoordinates(entity!!.landmarks!!)

        clearTextures()
        addTexture(inputTexture)
        addTexture(eyeAreaTexture)
        // The lookup texture is bound for every mode but sampled only when type is 5.
        addTexture(lookupTexture)
    }

    override fun bindTextures() {
        super.bindTextures()
        GLES20.glUniform1f(intensityLocation, intensity)
        // The mode is sent as an int to match the shader's int uniform compared against 1..5.
        GLES20.glUniform1i(typeLocation, blendType)
    }

    override fun isEnabled(): Boolean {
        // Both paths are required even though only mode 5 samples the lookup texture.
        return faceParameter != null && eyeAreaPath.isNotEmpty() && lookupPath.isNotEmpty()
    }

    override fun destroy() {
        super.destroy()
        if (eyeAreaTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(eyeAreaTexture), 0)
            eyeAreaTexture = 0
        }
        if (lookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lookupTexture), 0)
            lookupTexture = 0
        }
        // Clearing the parameter makes isEnabled false until applyFaceParameter supplies a new
        // one.
        faceParameter = null
    }

    override fun applyFaceParameter(parameter: FaceParameter) {
        faceParameter = parameter
    }

    override fun applyIntensity(progress: Float) {
        // The value goes straight into the shader's mix factor without clamping, so 0 leaves the
        // frame unchanged and 1 applies the full blend.
        intensity = progress
    }

}
