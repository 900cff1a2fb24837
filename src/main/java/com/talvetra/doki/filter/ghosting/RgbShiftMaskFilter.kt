/*
 * Adds three faint offset copies of the frame, with red and blue shifted diagonally, weighted by
 * an inverted mask and fading toward the edges. setMaskPath names the mask file, and
 * newTextureReady uploads it once it exists and again when the path changes. passShaderValues
 * binds it to unit 1 with fixed center and ratio. Until the mask has loaded, no mask uniforms are
 * set.
 */
package com.talvetra.doki.filter.ghosting

import android.opengl.GLES20

import com.core.glcore.cv.FrameData
import com.core.glcore.util.FileUtil
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper

import java.io.File

class RgbShiftMaskFilter() : project.android.imageprocessing.group.Filter() {

    private var centerLocation = 0
    private var ratioLocation = 0

    /**
     * maskLoaded tells passShaderValues a texture exists; loadedMaskPath is the path it came from
     * and is compared with maskPath each frame.
     */
    private var maskLoaded = false
    private var maskTexture = 0
    private var maskSamplerLocation = 0

    private val centerName = "center"
    private val ratioName = "ratio"

    private var maskPath = ""
    private var loadedMaskPath = ""

    override fun destroy() {
        super.destroy()
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }
        // Clearing the recorded path makes it differ from any path set by setMaskPath, which
        // always ends in mask2.png, so the mask uploads again on a later frame if the file still
        // exists.
        maskLoaded = false
        loadedMaskPath = ""
    }

    override fun getFragmentShader(): String {
        // maskColor is 1 minus the mask's red channel, so white mask areas keep the input
        // unchanged. Each of the three passes uses its own point offset from center and its own
        // intensity, and takes the previous result as strColor.
        return """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
varying vec2 textureCoordinate;
uniform vec2 center;
uniform float ratio;

${mappingWithRGBShiftingSource()}
void main() {
    vec4 color = texture2D(inputImageTexture0, textureCoordinate);
    float maskColor = 1.0 - texture2D(inputImageTexture1, textureCoordinate).r;
    vec2 newPoint = center + vec2(-0.07, -0.1);
    color = mappingWithRGBShifting(inputImageTexture0, 0.02, maskColor, textureCoordinate, color, newPoint, center, 1.0, ratio);
    newPoint = center + vec2(0.05, -0.04);
    color = mappingWithRGBShifting(inputImageTexture0, 0.005, maskColor, textureCoordinate, color, newPoint, center, 1.0, ratio);
    newPoint = center + vec2(-0.03, 0.08);
    color = mappingWithRGBShifting(inputImageTexture0, 0.01, maskColor, textureCoordinate, color, newPoint, center, 1.0, ratio);
    gl_FragColor = color;
}
"""
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        maskSamplerLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
        centerLocation = GLES20.glGetUniformLocation(programHandle, centerName)
        ratioLocation = GLES20.glGetUniformLocation(programHandle, ratioName)
    }

    // The mask texture is uploaded lazily, once its image file exists.
    override fun newTextureReady(texture: Int, source: project.android.imageprocessing.input.FilterSource?, newData: Boolean) {
        // The mask uploads on the first frame after its file exists, and again when its path changes.
        if (loadedMaskPath != maskPath && FileUtil.exist(maskPath)) {
            // Deleting the previous id before replacing it keeps one mask texture per filter when
            // the path changes.
            if (maskTexture != 0) {
                GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
                maskTexture = 0
            }
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, maskPath)
            maskTexture = TextureHelper.bitmapToTexture(frameData)
            maskLoaded = true
            // Recording the path stops the upload from repeating on every frame.
            loadedMaskPath = maskPath
        }
        super.newTextureReady(texture, source, newData)
    }

    fun setMaskPath(path: String) {
        // Only the file name mask2.png is fixed; the directory comes from the caller.
        maskPath = path + File.separator + "mask2.png"
    }

    override fun passShaderValues() {
        super.passShaderValues()

        if (!maskLoaded) {
            return
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture)
        GLES20.glUniform1i(maskSamplerLocation, 1)

        // With ratio 0, the Pos -= dir * ra step in the shader has no effect.
        GLES20.glUniform2f(centerLocation, .5f, .5f)
        GLES20.glUniform1f(ratioLocation, .0f)
    }

    private fun mappingWithRGBShiftingSource(): String {
        // Pos works out to textureCoordinate + center - point: in the first pass point = center +
        // (-0.07, -0.1), so each pixel reads from (+0.07, +0.1) away from itself. The -pi/4 angle
        // makes the offset (0.707, -0.707) times intensity, with red read at Pos + offset and blue
        // at Pos - offset. d is 1 at the centre and 0.5 at distance 0.25. The blend weight is
        // backgroundMask x d, capped at fAplha.
        return """vec4 mappingWithRGBShifting(sampler2D inputTexture, float intensity, float backgroundMask, vec2 textureCoordinate,                vec4 strColor, vec2 point, vec2 center, float fAplha, float ra) {
   const float angle = -.785398163397448309615660845819875721;
   vec2 dir = point - textureCoordinate;
   vec2 Pos = center - dir;
   Pos -= dir * ra;
   vec2 offset = intensity * vec2(cos(angle), sin(angle));
   vec4 cr = texture2D(inputTexture, Pos + offset);
   vec4 cga = texture2D(inputTexture, Pos);
   vec4 cb = texture2D(inputTexture, Pos - offset);
   vec4 endColor = vec4(cr.r, cga.g, cb.b, cga.a);
   float d = (1.0 - (distance(Pos, vec2(0.5, 0.5)) * 2.0));
   strColor = mix(strColor, endColor, min(backgroundMask * d, fAplha));
   return strColor;
}
"""
    }
}
