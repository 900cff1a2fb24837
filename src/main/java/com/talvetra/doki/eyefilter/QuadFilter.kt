/*
 * Copies the input texture unchanged across the whole viewport. prepareDraw feeds a full-screen
 * quad with matching texture coordinates and binds the input texture. The fragment shader returns
 * each sampled color as is.
 */
package com.talvetra.doki.eyefilter

import com.talvetra.doki.filter.basic.BaseShaderProgram

class QuadFilter : BaseShaderProgram(
    1, 1
) {
    override fun getFragmentShader(): String {
        val inputTexture = BaseShaderProgram.inputTextureName
        val texCoord = BaseShaderProgram.texCoordName
        return "precision highp float;\n" +
                "uniform sampler2D ${inputTexture}0;\n" +
                "varying vec2 ${texCoord}0;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(${inputTexture}0, ${texCoord}0);\n" +
                "    gl_FragColor = color;\n" +
                "}"
    }

    override fun prepareDraw() {
        super.prepareDraw()
        clearCoordinates()
        addCoordinates(vertices)
        addCoordinates(texCoords)
        clearTextures()
        addTexture(inputTexture)
    }

    /**
     * Corners as x,y pairs in clip space: bottom-left, bottom-right, top-left, top-right.
     * texCoords lists the same corners in 0 to 1 texture space, so each corner maps to the
     * matching texture corner.
     */
    val vertices = floatArrayOf(
        -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f
    )
    val texCoords = floatArrayOf(
        0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f
    )
}
