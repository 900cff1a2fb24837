/*
 * Lightens a masked under-eye region. loadMask only records a mask image path. render decodes that
 * image into a GL texture the first time or after a reload, and reuses the same texture id
 * afterwards. It then draws the quad from faceParameter.eyeBoundBox. The fragment shader blurs,
 * sharpens and brightens pixels wherever the mask's red channel is above zero. render dereferences
 * faceParameter with !!, so it relies on isEnabled having confirmed a non-null parameter and a
 * non-empty mask path.
 */
package com.talvetra.doki.eyefilter

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FrameData
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.media.entity.FaceParameter

// 眼袋
class EyeBagFilter: BaseShaderProgram(2, 2) {
    private val intensityUniform = "intensity"
    private var intensityLocation = 0
    var intensity = 0.0f
    var faceParameter: FaceParameter? = null
    var maskPath: String = ""
    /**
     * Set by loadMask and cleared once render has uploaded the new mask, so a path change is
     * picked up on the next frame.
     */
    var needReload = false

    var maskTexture = 0
    /**
     * Decoding is deferred to render, where the GL calls happen; calling this repeatedly before a
     * frame only keeps the last path.
     */
    fun loadMask(url: String) {
        maskPath = url
        needReload = true
    }

    // 遮罩区域内做模糊并提亮
    override fun getFragmentShader(): String {
        // For masked pixels, t and p each run from -2 to 2, giving 25 samples, which is why the
        // sum is scaled by 0.04. The original is then pushed 3x away from that average, clamped to
        // 0..1, and kept only where brighter per channel, so the effect never darkens. Finally it
        // is mixed in by intensity times mask alpha; output alpha is always 1.0.
        return """precision mediump float;
uniform sampler2D ${inputTextureName}0;
uniform sampler2D ${inputTextureName}1;
varying vec2 ${texCoordName}0;
varying vec2 ${texCoordName}1;
uniform float intensity;
void main() {
    vec4 color = texture2D(${inputTextureName}0, ${texCoordName}0);
    vec4 maskColor = texture2D(${inputTextureName}1, ${texCoordName}1);
    vec3 resultColor = color.rgb;
    float p = 0.0;
    float t = 0.0;
    if (maskColor.r > 0.0) {
        vec2 step1 = vec2(0.00208, 0.0);
        vec2 step2 = vec2(0.0, 0.00134);
        vec3 sumColor = vec3(0.0, 0.0, 0.0);
        for (t = -2.0; t < 2.5; t += 1.0) {
            for (p = -2.0; p < 2.5; p += 1.0) {
                sumColor += texture2D(${inputTextureName}0, ${texCoordName}0 + t * step1 + p * step2).rgb;
            }
        }
        sumColor = sumColor * 0.04;
        sumColor = clamp(sumColor + (color.rgb - sumColor) * 3.0, 0.0, 1.0);
        sumColor = max(color.rgb, sumColor);
        resultColor = mix(color.rgb, sumColor, intensity * maskColor.a);
    }
    gl_FragColor = vec4(resultColor, 1.0);
}
"""
    }

    override fun fetchLocations() {
        super.fetchLocations()
        // The program handle exists only after the base class links it, so the uniform lookup must
        // follow super.fetchLocations.
        intensityLocation = GLES20.glGetUniformLocation(program, intensityUniform)
    }

    override fun render() {
        super.render()

        // A decode happens when no texture exists yet or loadMask flagged a change, and only if a
        // path is set.
        if ((maskTexture == 0 || needReload) && !TextUtils.isEmpty(maskPath)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, maskPath)
            // An existing texture id is refilled rather than recreated, so no GL texture is leaked
            // across reloads.
            if (maskTexture != 0) {
                TextureHelper.loadDataToTexture(maskTexture, frameData)
            } else {
                maskTexture = TextureHelper.bitmapToTexture(frameData)
            }
            needReload = false
        }

        // Index 0 of eyeBoundBox gives the quad's positions and index 1 the input-frame
        // coordinates. If it is null, this method leaves previously added coordinates and textures
        // untouched.
        faceParameter!!.eyeBoundBox?.let {
            // Corners go left-bottom, left-top, right-bottom, right-top; the tex-coord arrays
            // below use the same order so each vertex pairs with its texel.
            val boxVertices = floatArrayOf(it[0].left, it[0].bottom, it[0].left, it[0].top, it[0].right, it[0].bottom, it[0].right, it[0].top)
            val boxTexCoords = floatArrayOf(it[1].left, it[1].bottom, it[1].left, it[1].top, it[1].right, it[1].bottom, it[1].right, it[1].top)
            clearCoordinates()
            addCoordinates(boxVertices)
            addCoordinates(boxTexCoords)
            // The full 0..1 square stretches the whole mask image over the eye quad.
            addCoordinates(texCoords)

            clearTextures()
            // Texture order matches the shader's sampler suffixes: 0 is the camera frame, 1 is the
            // mask.
            addTexture(inputTexture)
            addTexture(maskTexture)
        }

    }

    val texCoords = floatArrayOf(
        0.0f, 1.0f, 0.0f, 0.0f,
        1.0f, 1.0f, 1.0f, 0.0f
    )

    override fun bindTextures() {
        super.bindTextures()
        // Uploaded on every bind, so intensity changes apply to the next drawn frame without
        // recompiling.
        GLES20.glUniform1f(intensityLocation, intensity)
    }

    override fun isEnabled(): Boolean {
        return faceParameter != null && maskPath.isNotEmpty()
    }

    override fun destroy() {
        super.destroy()
        if (maskTexture != 0) {
            // The id is zeroed after deletion so a later render would create a fresh texture
            // instead of refilling a deleted one.
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }
        faceParameter = null
    }

}
