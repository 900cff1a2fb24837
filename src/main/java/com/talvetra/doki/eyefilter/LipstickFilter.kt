/*
 * Applies a lip colour through a square colour LUT inside a lip mask. It can then restore the
 * original colour where a second mask marks the mouth interior. Texture 0 is the frame, texture 1
 * the lip mask, texture 2 the LUT and texture 3 the optional mouth mask; three coordinate sets
 * address them. The setters store values, and bindTextures pushes them to the uniforms found by
 * fetchLocations on each draw.
 */
package com.talvetra.doki.eyefilter

import android.opengl.GLES20
import com.talvetra.doki.ShaderLibrary
import com.talvetra.doki.filter.basic.BaseShaderProgram

/**
 * Lipstick Filter
 * 4个输入纹理，3组纹理坐标
 */
class LipstickFilter : BaseShaderProgram(4, 3) {

    /**
     * 强度
     */
    private var intensity = 0f

    /**
     * LUT维度
     */
    private var lutDimension = 0

    /**
     * 宽度
     */
    private var width = 0f

    /**
     * 高度
     */
    private var height = 0f

    /**
     * 大于0时用第4个纹理作遮罩，混回原色
     */
    private var mouse = 0

    /**
     * 强度 着色器变量地址
     */
    private var intensityLocation = 0

    /**
     * LUT维度 着色器变量地址
     */
    private var lutDimensionLocation = 0

    /**
     * 宽度 着色器变量地址
     */
    private var widthLocation = 0

    /**
     * 高度 着色器变量地址
     */
    private var heightLocation = 0

    /**
     * mouse 着色器变量地址
     */
    private var mouseLocation = 0

    /**
     * 强度缩放系数
     */
    private val intensityScale = 0.8f

    /**
     * The LUT colour is blended in with weight mask.r × (1 − gbColorBurn.r), clamped to [0, 1].
     * gbColorBurn comes from colorBurnBlend applied to the green and blue channels and then to its
     * own result, so its red channel lowers the lip weight. When mouse > 0, a shadowing local mask
     * read from texture 3 mixes the result back towards the original colour by its red channel.
     */
    override fun getFragmentShader(): String {
        return """precision highp float;
uniform sampler2D ${inputTextureName}0;
uniform sampler2D ${inputTextureName}1;
uniform sampler2D ${inputTextureName}2;
uniform sampler2D ${inputTextureName}3;
varying vec2 ${texCoordName}0;
varying vec2 ${texCoordName}1;
varying vec2 ${texCoordName}2;
uniform float intensity;
uniform int LUTDimension;
uniform float width;
uniform float height;
uniform int mouse;

${ShaderLibrary.baseFunctions()}
${ShaderLibrary.lutFunctions()}
${ShaderLibrary.blendFunctions()}
${ShaderLibrary.samplerFunctions()}
${ShaderLibrary.colorFunctions()}
${ShaderLibrary.maskFunctions()}
${ShaderLibrary.mathFunctions()}
void main() {
    vec4 color = texture2D(${inputTextureName}0, ${texCoordName}0);
    vec4 mask = texture2D(${inputTextureName}1, ${texCoordName}1);
    vec4 lipColor = colorLookup2DSquareLUT(color, LUTDimension, intensity, ${inputTextureName}2, width, height);
    vec4 gbColorBurn = colorBurnBlend(vec4(vec3(color.g), 1.0), vec4(vec3(color.b), 1.0));
    gbColorBurn = colorBurnBlend(gbColorBurn, gbColorBurn);
    vec4 lipStickColor = mix(color, lipColor, clamp(mask.r * (1.0 - gbColorBurn.r), 0.0, 1.0));
    if (mouse > 0) {
        vec4 mask = texture2D(${inputTextureName}3, ${texCoordName}2);
        gl_FragColor = mix(lipStickColor, color, mask.r);
    } else {
        gl_FragColor = lipStickColor;
    }
}"""
    }

    /**
     * These locations are valid only after the program is linked; each name must match a uniform
     * in getFragmentShader.
     */
    override fun fetchLocations() {
        super.fetchLocations()
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), intensityName)
        lutDimensionLocation = GLES20.glGetUniformLocation(getProgram(), lutDimensionName)
        widthLocation = GLES20.glGetUniformLocation(getProgram(), widthName)
        heightLocation = GLES20.glGetUniformLocation(getProgram(), heightName)
        mouseLocation = GLES20.glGetUniformLocation(getProgram(), mouseName)
    }

    /**
     * Intensity is multiplied by intensityScale on upload, so setIntensity(1f) gives the shader
     * 0.8.
     */
    override fun bindTextures() {
        super.bindTextures()
        GLES20.glUniform1f(intensityLocation, intensity * intensityScale)
        GLES20.glUniform1i(lutDimensionLocation, lutDimension);
        GLES20.glUniform1f(widthLocation, width);
        GLES20.glUniform1f(heightLocation, height);
        GLES20.glUniform1i(mouseLocation, mouse);
    }

    /**
     * Any value above 0 turns on the second mask pass in the shader; 0 or below skips it.
     */
    fun setMouse(mouse: Int) {
        this.mouse = mouse
    }

    /**
     * LUTDimension is the rounded cube root of width × height, because a square LUT image holds N³
     * cells. For example, 512 × 512 = 262144 gives 64. Width and height are also sent as floats
     * for the lookup function.
     */
    fun setSize(width: Float, height: Float) {
        this.width = width
        this.height = height
        this.lutDimension =
            Math.round(Math.pow((width * height).toDouble(), 0.3333333333333333)).toInt();
    }

    /**
     * The value is stored unscaled; the 0.8 factor is applied only in bindTextures.
     */
    fun setIntensity(intensity: Float) {
        this.intensity = intensity
    }

    /**
     * These constants must match the uniform names declared in the fragment shader.
     */
    companion object {
        private const val intensityName = "intensity"
        private const val lutDimensionName = "LUTDimension"
        private const val widthName = "width"
        private const val heightName = "height"
        private const val mouseName = "mouse"
    }


}
