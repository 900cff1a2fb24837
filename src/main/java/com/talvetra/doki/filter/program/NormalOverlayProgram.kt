/*
 * A one-input shader program that copies its input texture across a full-screen quad, leaving any
 * blending to the caller's GL state.
 */
package com.talvetra.doki.filter.program

import com.talvetra.doki.filter.basic.BaseShaderProgram

/**
 * Draws its input texture over the whole target unchanged; the caller sets the blending that
 * lays it over what is already there.
 */
class NormalOverlayProgram : BaseShaderProgram(1, 1) {

    init {
        // Clip-space corners, listed in the same order as the texture coordinates below, so each
        // screen corner samples its matching texture corner.
        addCoordinates(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
        addCoordinates(floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f))
    }

    override fun getFragmentShader(): String {
        return "precision mediump float;\n" +
                "uniform sampler2D ${inputTextureName}0;\n" +
                "varying vec2 ${texCoordName}0;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(${inputTextureName}0, ${texCoordName}0);\n" +
                "}\n"
    }

    override fun prepareDraw() {
        // Cleared first so each draw binds only the current input.
        clearTextures()
        addTexture(inputTexture)
    }
}
