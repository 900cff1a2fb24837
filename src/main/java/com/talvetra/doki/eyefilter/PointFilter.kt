/*
 * Draws the supplied positions as 5-pixel red points. init switches the draw mode to GL_POINTS.
 * The vertex shader passes each position through and sets the point size. The fragment shader
 * paints every point opaque red.
 */
package com.talvetra.doki.eyefilter

import android.opengl.GLES20
import com.talvetra.doki.filter.basic.BaseShaderProgram

class PointFilter : BaseShaderProgram(
    0, 1
) {
    init {
        drawMode = GLES20.GL_POINTS
    }

    override fun getVertexShader(): String {
        return "attribute vec4 $positionName;\n" +
                "void main() {\n" +
                "   gl_PointSize = 5.0;\n" +
                "   gl_Position = $positionName;\n" +
                "}\n"
    }

    override fun getFragmentShader(): String {
        return "precision mediump float;\n" +
                "void main(){\n" +
                "   gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0);\n" +
                "}\n"
    }
}
