/*
 * Composites three image layers from a chosen directory over each input frame in one fragment
 * pass: an overlay blend, then two soft-light blends. setOverlayDirectory sets the three file
 * paths and clears the texture ids. newTextureReady then decodes and uploads each file that exists
 * while its id is 0. passShaderValues binds the layers to units 1 to 3, with the alphas from
 * setAlphas, but only after all three have loaded. destroy deletes the textures and clears the
 * loaded flags.
 */
package com.talvetra.doki.filter.ghosting

import android.opengl.GLES20

import com.core.glcore.cv.FrameData
import com.core.glcore.util.FileUtil
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper

import com.talvetra.doki.ShaderLibrary

import java.io.File

class OverlayBlendFilter() : project.android.imageprocessing.group.Filter() {

    /**
     * Uniform locations for the per-layer alphas, looked up in initShaderHandles once the program
     * is built.
     */
    private var overlayAlphaLocation = 0
    private var noiseAlphaLocation = 0
    private var underlayAlphaLocation = 0

    /**
     * The loaded flags record a finished upload; passShaderValues checks all three together, so
     * one missing file keeps every layer unbound.
     */
    private var overlayLoaded = false
    private var overlayPath = ""
    private var overlayTexture = 0
    private var overlaySamplerLocation = 0

    private var noiseLoaded = false
    private var noisePath = ""
    private var noiseTexture = 0
    private var noiseSamplerLocation = 0

    private var underlayLoaded = false
    private var underlayPath = ""
    private var underlayTexture = 0
    private var underlaySamplerLocation = 0

    /**
     * Alpha values stay 0 until setAlphas is called and are sent each frame by passShaderValues.
     */
    private var overlayAlphaValue = 0f
    private var noiseAlphaValue = 0f
    private var underlayAlphaValue = 0f

    private val overlayAlphaName = "overlayAlpha"
    private val noiseAlphaName = "noiseAlpha"
    private val underlayAlphaName = "underlayAlpha"

    override fun destroy() {
        super.destroy()
        // Only non-zero ids are deleted, and each is zeroed afterwards so a second destroy does
        // not delete it again.
        if (overlayTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(overlayTexture), 0)
            overlayTexture = 0
        }
        if (noiseTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(noiseTexture), 0)
            noiseTexture = 0
        }
        if (underlayTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(underlayTexture), 0)
            underlayTexture = 0
        }
        // Clearing the flags makes passShaderValues stop binding the deleted ids.
        overlayLoaded = false
        noiseLoaded = false
        underlayLoaded = false
    }

    override fun getFragmentShader(): String {
        // with(ShaderLibrary) lets the header helpers be called unqualified while the source is
        // built. The shader samples the input and the three layers at the same coordinate and
        // overwrites each layer's alpha with its uniform. The layers then feed, in turn, into
        // overlayBlend and softLightBlend twice, so order matters: the soft-light layers act on
        // the already overlaid colour.
        return with(ShaderLibrary) {
            """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
varying vec2 textureCoordinate;
uniform float overlayAlpha;
uniform float noiseAlpha;
uniform float underlayAlpha;

${commonHeader()}
${blendHeader()}
${mappingHeader()}
${mathHeader()}
${noiseHeader()}
${colorHeader()}
${softLightHeader()}
${overlayHeader()}
${mixHeader()}
void main() {
    vec4 color = texture2D(inputImageTexture0, textureCoordinate);
    vec4 overlayColor = texture2D(inputImageTexture1, textureCoordinate);
    vec4 noiseColor = texture2D(inputImageTexture2, textureCoordinate);
    vec4 softlightColor = texture2D(inputImageTexture3, textureCoordinate);
    overlayColor.a = overlayAlpha;
    noiseColor.a = noiseAlpha;
    softlightColor.a = underlayAlpha;
    color = overlayBlend(color, overlayColor);
    color = softLightBlend(color, noiseColor);
    color = softLightBlend(color, softlightColor);
    gl_FragColor = color;
}
"""
        }
    }

    override fun initShaderHandles() {
        super.initShaderHandles()

        // Sampler names must match inputImageTexture1 to 3 in the shader; the units they read from
        // are set in passShaderValues.
        overlaySamplerLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
        noiseSamplerLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2")
        underlaySamplerLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture3")

        overlayAlphaLocation = GLES20.glGetUniformLocation(programHandle, overlayAlphaName)
        noiseAlphaLocation = GLES20.glGetUniformLocation(programHandle, noiseAlphaName)
        underlayAlphaLocation = GLES20.glGetUniformLocation(programHandle, underlayAlphaName)
    }

    // Textures are uploaded lazily, once their image files exist.
    override fun newTextureReady(texture: Int, source: project.android.imageprocessing.input.FilterSource?, newData: Boolean) {
        // The id test makes each layer upload once per directory set; the decode fills frameData
        // from the file and bitmapToTexture returns the new id.
        if (overlayTexture == 0 && FileUtil.exist(overlayPath)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, overlayPath)
            overlayTexture = TextureHelper.bitmapToTexture(frameData)
            overlayLoaded = true
        }
        if (noiseTexture == 0 && FileUtil.exist(noisePath)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, noisePath)
            noiseTexture = TextureHelper.bitmapToTexture(frameData)
            noiseLoaded = true
        }
        if (underlayTexture == 0 && FileUtil.exist(underlayPath)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, underlayPath)
            underlayTexture = TextureHelper.bitmapToTexture(frameData)
            underlayLoaded = true
        }
        // Uploads run before delegating to super, so they happen ahead of whatever the base class
        // does with this frame.
        super.newTextureReady(texture, source, newData)
    }

    fun setAlphas(overlayAlpha: Float, noiseAlpha: Float, underlayAlpha: Float) {
        this.overlayAlphaValue = overlayAlpha
        this.noiseAlphaValue = noiseAlpha
        this.underlayAlphaValue = underlayAlpha
    }

    override fun passShaderValues() {
        super.passShaderValues()

        // Returning early leaves the three extra samplers and the alpha uniforms unset for this
        // frame.
        if (!(overlayLoaded && noiseLoaded && underlayLoaded)) {
            return
        }

        // Each layer goes to its own unit (1, 2, 3), matching the integer written to its sampler,
        // which leaves unit 0 to inputImageTexture0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture)
        GLES20.glUniform1i(overlaySamplerLocation, 1)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, noiseTexture)
        GLES20.glUniform1i(noiseSamplerLocation, 2)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, underlayTexture)
        GLES20.glUniform1i(underlaySamplerLocation, 3)

        // Alphas are sent every frame, so a setAlphas call takes effect on the next draw.
        GLES20.glUniform1f(overlayAlphaLocation, overlayAlphaValue)
        GLES20.glUniform1f(noiseAlphaLocation, noiseAlphaValue)
        GLES20.glUniform1f(underlayAlphaLocation, underlayAlphaValue)
    }

    fun setOverlayDirectory(path: String) {
        overlayLoaded = false
        noiseLoaded = false
        underlayLoaded = false

        // For a path "/data/fx" the layers are read from "/data/fx/overlays/1.Overlay.png", then
        // "2.SoftLight.png" and "3.SoftLight.png" in the same folder.
        overlayPath = path + File.separator + "overlays/1.Overlay.png"
        noisePath = path + File.separator + "overlays/2.SoftLight.png"
        underlayPath = path + File.separator + "overlays/3.SoftLight.png"

        // Zeroing the ids lets the checks in newTextureReady pass again, so the layers are decoded
        // from the new paths on the next frame.
        overlayTexture = 0
        noiseTexture = 0
        underlayTexture = 0
    }
}
