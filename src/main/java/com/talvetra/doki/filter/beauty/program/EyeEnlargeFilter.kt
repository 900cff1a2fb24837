/*
 * Warps the input image so two elliptical eye regions appear enlarged. Each fragment converts its
 * texture coordinate to pixels and asks an ellipse distance function whether it lies inside the
 * left or the right eye. If it does, the fragment samples from a point pulled toward that eye's
 * centre; otherwise it samples unchanged. Callers set the public centre, radius, scale, roll and
 * eyeHeight fields. fetchLocations must have run on the linked program before bindTextures uploads
 * those fields as uniforms on each draw.
 */
package com.talvetra.doki.filter.beauty.program

import android.opengl.GLES20
import com.talvetra.doki.ShaderLibrary
import com.talvetra.doki.filter.basic.BaseShaderProgram

class EyeEnlargeFilter : BaseShaderProgram(1, 1) {
    /**
     * These names are spliced into the shader source and also passed to glGetUniformLocation, so
     * both sides always use the same spelling.
     */
    companion object UniformNames {
        val textureSizeName = "textureSize"
        val centerLeftName = "centerLeft"
        val centerRightName = "centerRight"
        val radiusLeftName = "radiusLeft"
        val radiusRightName = "radiusRight"
        val scaleName = "scale"
        val rollName = "roll"
        val eyeHeightName = "eyeHeight"

    }

    /**
     * Both eye branches work the same way. Inside the ellipse (distance below zero), the offset
     * from the centre is multiplied as rm * offset, scaled per axis, then multiplied as offset *
     * rm (which in GLSL means the transpose of rm) and added back to the centre. For example,
     * distance -0.2, scale 0.5 and eyeHeight 0.3 give percent (0.9, 0.84), so the sample point
     * moves 10% and 16% closer to the centre and the eye looks bigger. The left eye is tested
     * first, so it wins where the two ellipses overlap.
     */
    override fun getFragmentShader() = "precision highp float;" +
            "\nuniform sampler2D $inputTextureName" + "0;" +
            "\nvarying vec2 $texCoordName" + "0;" +
            "\nuniform vec2 $textureSizeName;" +
            "\nuniform vec2 $centerLeftName;" +
            "\nuniform vec2 $centerRightName;" +
            "\nuniform float $radiusLeftName;" +
            "\nuniform float $radiusRightName; " +
            "\nuniform float $scaleName;" +
            "\nuniform float $rollName;" +
            "\nuniform float $eyeHeightName;" +
            "\n${ShaderLibrary.rotationShaderFunctions()}" +
            "\n${ShaderLibrary.sdfShaderFunctions()}" +
            "\nvoid main() {" +
            "\n    vec2 textureCoordinate = $texCoordName" + "0 * $textureSizeName;" +
            "\n    mat2 rm = cxrotm($rollName);" +
            "\n    float sdfLeft = cxSDFEclipse(textureCoordinate, $centerLeftName, $radiusLeftName * 1.1, $radiusLeftName, $rollName);" +
            "\n    if (sdfLeft < 0.0) {" +
            "\n        vec2 offset = textureCoordinate - $centerLeftName;" +
            "\n        offset = rm * offset;" +
            "\n        vec2 percent = 1.0 - abs(sdfLeft) * vec2($scaleName, $eyeHeightName + $scaleName);" +
            "\n        offset *= percent;" +
            "\n        offset = offset * rm;" +
            "\n        gl_FragColor = texture2D($inputTextureName" + "0, ($centerLeftName + offset) / $textureSizeName);" +
            "\n        return;" +
            "\n    }" +
            "\n    float sdfRight = cxSDFEclipse(textureCoordinate, $centerRightName, $radiusRightName * 1.1, $radiusRightName, $rollName);" +
            "\n    if (sdfRight < 0.0) {" +
            "\n        vec2 offset = textureCoordinate - $centerRightName;" +
            "\n        offset = rm * offset;" +
            "\n        vec2 percent = 1.0 - abs(sdfRight) * vec2($scaleName, $eyeHeightName + $scaleName);" +
            "\n        offset *= percent;" +
            "\n        offset = offset * rm;" +
            "\n        gl_FragColor = texture2D($inputTextureName" + "0, ($centerRightName + offset) / $textureSizeName);" +
            "\n        return;" +
            "\n    }" +
            "\n    gl_FragColor = texture2D($inputTextureName" + "0, $texCoordName" + "0);" +
            "\n}"

    /**
     * Uniform locations stay zero until fetchLocations fills them from the linked program.
     */
    var textureSizeLocation: Int = 0
    var centerLeftLocation = 0
    var centerRightLocation = 0
    var radiusLeftLocation = 0
    var radiusRightLocation = 0
    var scaleLocation = 0
    var rollLocation = 0
    var eyeHeightLocation = 0


    /**
     * Centres are in pixels, because the shader compares them against the texture coordinate
     * multiplied by textureSize. The radii feed the same pixel-space distance check.
     */
    var textureSize = FloatArray(2)
    var centerLeft = FloatArray(2)
    var centerRight = FloatArray(2)
    var radiusLeft = 0f
    var radiusRight = 0f
    var scale = 0f
    var roll = 0f
    var eyeHeight = 0f

    override fun fetchLocations() {
        super.fetchLocations()
        textureSizeLocation = GLES20.glGetUniformLocation(program, textureSizeName)
        centerLeftLocation = GLES20.glGetUniformLocation(program, centerLeftName)
        centerRightLocation = GLES20.glGetUniformLocation(program, centerRightName)
        radiusLeftLocation = GLES20.glGetUniformLocation(program, radiusLeftName)
        radiusRightLocation = GLES20.glGetUniformLocation(program, radiusRightName)
        scaleLocation = GLES20.glGetUniformLocation(program, scaleName)
        rollLocation = GLES20.glGetUniformLocation(program, rollName)
        eyeHeightLocation = GLES20.glGetUniformLocation(program, eyeHeightName)
    }

    override fun bindTextures() {
        super.bindTextures()
        // textureSize is refreshed from getWidth and getHeight on every bind, so the shader's
        // pixel conversion tracks the current size.
        textureSize[0] = getWidth().toFloat()
        textureSize[1] = getHeight().toFloat()

        GLES20.glUniform2f(textureSizeLocation, textureSize[0], textureSize[1])
        GLES20.glUniform2f(centerLeftLocation, centerLeft[0], centerLeft[1])
        GLES20.glUniform2f(centerRightLocation, centerRight[0], centerRight[1])
        GLES20.glUniform1f(radiusLeftLocation, radiusLeft)
        GLES20.glUniform1f(radiusRightLocation, radiusRight)
        GLES20.glUniform1f(scaleLocation, scale)
        GLES20.glUniform1f(rollLocation, roll)
        GLES20.glUniform1f(eyeHeightLocation, eyeHeight)
    }
}
