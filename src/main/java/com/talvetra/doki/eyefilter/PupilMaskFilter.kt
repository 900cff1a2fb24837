/*
 * Builds a pupil mask over an eye region from five input textures and two coordinate sets. The
 * vertex shader passes both coordinate sets through unchanged. The fragment shader compares the
 * luminance of a blurred image with a pupil threshold read from a fifth texture. middleX is looked
 * up by name after linking and uploaded on each bind.
 */
package com.talvetra.doki.eyefilter

import android.opengl.GLES20
import com.talvetra.doki.filter.basic.BaseShaderProgram

/**
 * 瞳孔Mask Filter
 *
 * 基于眼睛的Mask 取瞳孔
 *
 */
class PupilMaskFilter : BaseShaderProgram(5, 2) {

    /**
     * Middle X 着色器变量地址
     */
    var middleXLocation = 0

    /**
     * Middle X
     */
    var middleX: Float = 0f

    /**
     * This replaces the default vertex shader so that two attribute coordinate sets reach the
     * fragment stage: set 0 for the full-image textures and set 1 for the mask.
     */
    override fun getVertexShader(): String {
        return "attribute vec4 $positionName;\n" +
                "attribute vec2 ${inputTexCoordName}0;\n" +
                "attribute vec2 ${inputTexCoordName}1;\n" +
                "varying vec2 ${texCoordName}0;\n" +
                "varying vec2 ${texCoordName}1;\n" +
                "void main() {\n" +
                "  ${texCoordName}0 = ${inputTexCoordName}0;\n" +
                "  ${texCoordName}1 = ${inputTexCoordName}1;\n" +
                "   gl_Position = $positionName;\n" +
                "}\n"
    }

    /**
     * The threshold texture is sampled at a fixed point, which depends on whether x is below 0.5.
     * pupilMask is the blur luminance, using 0.299/0.587/0.114 weights, minus that threshold.
     * maskS keeps mask.r only where pupilMask < 0.03. The value written to gl_FragColor is the
     * mask texel itself.
     */
    override fun getFragmentShader(): String {
        return "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;//\u539f\u56fe\n" +
                "uniform sampler2D inputImageTexture1;//\u9510\u5316\uff0c\u5e9f\u5f03\u3002\u73b0\u5728\u5b58sharpen\n" +
                "uniform sampler2D inputImageTexture2;//mask     \u5750\u6807\u4e0d\u540c\n" +
                "uniform sampler2D inputImageTexture3;//blur\n" +
                "uniform sampler2D inputImageTexture4;//pupilValue   \u5750\u6807\u4e0d\u540c\n" +
                "varying vec2 ${texCoordName}0;//\u773c\u775b\u7684\u533a\u57df\n" +
                "varying vec2 ${texCoordName}1;//\u5bf9\u5e94\u4e09\u89d2\u5256\u5206\u773c\u775b\u7684\u533a\u57df\n" +
                "void main(){\n" +
                "  vec4 color = texture2D(inputImageTexture0, ${texCoordName}0);\n" +
                "  vec4 mask = texture2D(inputImageTexture2, ${texCoordName}1);\n" +
                "  vec4 inputColor = texture2D(inputImageTexture1, ${texCoordName}0);\n" +
                "  vec2 pupilValueCoordinate = ${texCoordName}0.x < 0.5 ? vec2(0.5, 0.5): vec2(0.5, 1.5);\n" +
                "  float pupilValue = texture2D(inputImageTexture4, pupilValueCoordinate).r;\n" +
                "  vec4 blurColor = texture2D(inputImageTexture3, ${texCoordName}0);\n" +
                "  const vec3 lumCoeff = vec3(0.299, 0.587, 0.114);\n" +
                "  float pupilMask = dot(blurColor.rgb, lumCoeff) - pupilValue;\n" +
                "  float maskS = mask.r * (pupilMask < 0.03 ? 1.0 : 0.0);\n" +
                "  vec4 resultColor = vec4(mix(color.rgb, inputColor.rgb, maskS), color.a);\n" +
                "  gl_FragColor = mask;\n" +
                "}\n"
    }

    /**
     * The uniform is looked up by the literal "middleX" and stays at its returned location even
     * when the shader has no uniform with that name.
     */
    override fun fetchLocations() {
        super.fetchLocations()
        middleXLocation = GLES20.glGetUniformLocation(getProgram(), "middleX")
    }

    /**
     * middleX is sent on every bind, so a value set between frames applies to the next draw.
     */
    override fun bindTextures() {
        super.bindTextures()
        GLES20.glUniform1f(middleXLocation, middleX)
    }


}
