/*
 * Enlarges two circular eye regions by drawing each pixel inside a circle from a point closer to
 * that circle's centre. Callers set centerLeft, centerRight, radiusLeft, radiusRight and scale in
 * pixel units. bindTextures pushes these values, together with the current output size, to
 * uniforms whose locations fetchLocations looked up by the companion names. Pixels outside both
 * circles are copied unchanged.
 */
package com.talvetra.doki.eyefilter

import android.opengl.GLES20
import com.talvetra.doki.filter.basic.BaseShaderProgram

/**
 * 大眼
 *
 * 在左右眼的半径范围内，把纹理坐标向眼睛中心收缩，从而放大眼睛区域。
 */
class EyeEnlargeFilter : BaseShaderProgram(1, 1) {

    /**
     * 缩放
     */
    var scale = 0f


    /**
     * textureSizeLocation 大小地址
     */
    var textureSizeLocation = 0

    /**
     * 大小
     */
    var textureSize = FloatArray(2)

    /**
     * 左眼中心 着色器变量地址
     */
    var centerLeftLocation = 0

    /**
     * 中心 左边
     */
    var centerLeft = FloatArray(2)

    /**
     * 中心 右边
     */
    var centerRight = FloatArray(2)

    /**
     * 半径 左边
     */
    var radiusLeft = 0f

    /**
     * 半径 右边
     */
    var radiusRight = 0f


    /**
     * Like the other location fields, this stays 0 until fetchLocations runs against the linked
     * program.
     */
    var centerRightLocation = 0

    var radiusLeftLocation = 0

    var radiusRightLocation = 0

    var scaleLocation = 0

    /**
     * The shader converts the normalised coordinate to pixels with textureSize, so centres and
     * radii must be given in pixels. Inside a circle the offset from the centre is scaled by
     * percent² with percent = 1 − ((r − d)/r)·scale. For example, with scale = 0.5 and d = r/2,
     * percent = 0.75 and the pixel samples at 0.5625 of its distance from the centre. At d = r
     * percent is 1, so the edge joins smoothly. The left eye is tested first and wins where the
     * circles overlap. A radius of 0 never matches, because d < 0 is never true.
     */
    val fragmentShaderSource: String = "precision highp float;\n" +
            "uniform sampler2D ${inputTextureName}0;\n" +
            "varying vec2 ${texCoordName}0;\n" +
            "uniform vec2 textureSize;\n" +
            "uniform vec2 centerLeft;\n" +
            "uniform vec2 centerRight;\n" +
            "uniform float radiusLeft;\n" +
            "uniform float radiusRight; \n" +
            "uniform float scale;\n" +
            "void main() {\n" +
            "    vec2 textureCoordinate = ${texCoordName}0 * textureSize;\n" +
            "    float distanceLeft = distance(centerLeft, textureCoordinate);\n" +
            "    if (distanceLeft < radiusLeft) {\n" +
            "        vec2 offset = textureCoordinate - centerLeft;\n" +
            "        float percent = 1.0 - ((radiusLeft - distanceLeft) / radiusLeft) * scale;\n" +
            "        percent = percent * percent;\n" +
            "        offset *= percent;\n" +
            "        gl_FragColor = texture2D(${inputTextureName}0, (centerLeft + offset)/textureSize);\n" +
            "        return;\n" +
            "    }\n" +
            "    float distanceRight = distance(centerRight, textureCoordinate);\n" +
            "    if (distanceRight < radiusRight) {\n" +
            "        vec2 offset = textureCoordinate - centerRight;\n" +
            "        float percent = 1.0 - ((radiusRight - distanceRight) / radiusRight) * scale;\n" +
            "        percent = percent * percent;\n" +
            "        offset *= percent;\n" +
            "        gl_FragColor = texture2D(${inputTextureName}0, (centerRight + offset)/textureSize);\n" +
            "        return;\n" +
            "    }\n" +
            "    gl_FragColor = texture2D(${inputTextureName}0, ${texCoordName}0);\n" +
            "}"

    /**
     * Only the fragment shader is replaced; the vertex shader comes from BaseShaderProgram.
     */
    override fun getFragmentShader(): String {
        return fragmentShaderSource
    }

    /**
     * This must run after the program is linked. Each name has to match a uniform declared in
     * fragmentShaderSource, otherwise the location is −1 and the matching glUniform call has no
     * effect.
     */
    override fun fetchLocations() {
        super.fetchLocations()
        textureSizeLocation = GLES20.glGetUniformLocation(getProgram(), textureSizeName)
        centerLeftLocation = GLES20.glGetUniformLocation(getProgram(), centerLeftName)
        centerRightLocation = GLES20.glGetUniformLocation(getProgram(), centerRightName)
        radiusLeftLocation = GLES20.glGetUniformLocation(getProgram(), radiusLeftName)
        radiusRightLocation = GLES20.glGetUniformLocation(getProgram(), radiusRightName)
        scaleLocation = GLES20.glGetUniformLocation(getProgram(), scaleName)
    }

    /**
     * textureSize is refreshed from getWidth/getHeight on every bind, so the pixel-space maths
     * follows the current output size. The eye parameters are read at bind time, so changes made
     * between frames take effect on the next draw.
     */
    override fun bindTextures() {
        super.bindTextures()
        textureSize[0] = getWidth().toFloat()
        textureSize[1] = getHeight().toFloat()
        GLES20.glUniform2f(textureSizeLocation, textureSize[0], textureSize[1])
        GLES20.glUniform2f(centerLeftLocation, centerLeft[0], centerLeft[1])
        GLES20.glUniform2f(centerRightLocation, centerRight[0], centerRight[1])
        GLES20.glUniform1f(radiusLeftLocation, radiusLeft)
        GLES20.glUniform1f(radiusRightLocation, radiusRight)
        GLES20.glUniform1f(scaleLocation, scale)
    }

    /**
     * These uniform names are publicly readable but can only be set here, and they must stay in
     * sync with the shader source.
     */
    companion object {

        var textureSizeName: String = "textureSize"
            private set
        var centerLeftName: String = "centerLeft"
            private set
        var centerRightName: String = "centerRight"
            private set
        var radiusLeftName: String = "radiusLeft"
            private set
        var radiusRightName: String = "radiusRight"
            private set
        var scaleName: String = "scale"
            private set
    }
}
