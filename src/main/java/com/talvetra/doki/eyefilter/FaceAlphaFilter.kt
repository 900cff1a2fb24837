/*
 * Copies the input texture onto the face mesh carried by the face parameter, writing every covered
 * pixel with alpha forced to 1.
 */
package com.talvetra.doki.eyefilter

import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.filter.basic.FaceParameterReceiver
import com.talvetra.doki.media.entity.FaceParameter

class FaceAlphaFilter : BaseShaderProgram(1, 1), FaceParameterReceiver {

    private var faceParameter: FaceParameter? = null

    override fun getFragmentShader(): String {
        return """precision highp float;
uniform sampler2D ${inputTextureName}0;
varying vec2 ${texCoordName}0;
void main() {
    vec4 result = texture2D(${inputTextureName}0, ${texCoordName}0);
    result.a = 1.0;
    gl_FragColor = result;
}
"""
    }

    override fun isEnabled(): Boolean {
        return faceParameter != null
    }

    /**
     * faceArray137 index 0 is passed as vertex positions and index 1 as texture coordinates; when
     * it is null, the previous frame's coordinates stay in place.
     */
    override fun prepareDraw() {
        super.prepareDraw()
        faceParameter!!.faceArray137?.let {
            clearCoordinates()
            addCoordinates(it[0])
            addCoordinates(it[1])
            clearTextures()
            addTexture(inputTexture)
        }
    }

    override fun applyFaceParameter(faceParameter: FaceParameter) {
        this.faceParameter = faceParameter
    }
}
