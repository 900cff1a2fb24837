/*
 * Blurs the image along one direction by averaging nine samples: the centre texel and four texels
 * on each side, spaced by a step of texelWidthOffset and texelHeightOffset. The vertex shader
 * works out the eight offset coordinates once per vertex, and the fragment shader reads them as
 * interpolated varyings. Each vec4 varying holds a minus/plus pair, so no offset math is done per
 * fragment. Blurring on both axes needs two passes, one with a horizontal step and one with a
 * vertical step.
 */
package com.talvetra.doki.blur

import project.android.imageprocessing.filter.TexelOffsetFilter as v

/**
 * 沿单一方向取9个采样点并求平均的模糊
 * 偏移量由 texelWidthOffset / texelHeightOffset 决定
 */

class NineTapBlurFilter : v() {
    /**
     * 重写顶点着色器
     */
    override fun getVertexShader(): String {
        // Each textureShift_k packs the coordinate k steps back into xy and k steps forward into
        // zw. For example, with texelWidthOffset = 1/width and texelHeightOffset = 0,
        // textureShift_4 covers ±4 pixels horizontally, so the filter spans nine pixels in total.
        return "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec4 textureShift_1;\n" +
                "varying vec4 textureShift_2;\n" +
                "varying vec4 textureShift_3;\n" +
                "varying vec4 textureShift_4;\n" +
                "uniform float texelWidthOffset;\n" +
                "uniform float texelHeightOffset;\n" +
                "\n" +
                "void main() {\n" +
                "    textureCoordinate = inputTextureCoordinate;\n" +
                "    gl_Position = position;\n" +
                "    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                "    textureShift_1 = vec4(inputTextureCoordinate.st - singleStepOffset, inputTextureCoordinate.st + singleStepOffset);\n" +
                "    textureShift_2 = vec4(inputTextureCoordinate.st - 2.0 * singleStepOffset, inputTextureCoordinate.st + 2.0 * singleStepOffset);\n" +
                "    textureShift_3 = vec4(inputTextureCoordinate.st - 3.0 * singleStepOffset, inputTextureCoordinate.st + 3.0 * singleStepOffset);\n" +
                "    textureShift_4 = vec4(inputTextureCoordinate.st - 4.0 * singleStepOffset, inputTextureCoordinate.st + 4.0 * singleStepOffset);\n" +
                "}\n"
    }


    /**
     * 重写片段着色器
     */
    override fun getFragmentShader(): String {
        // The nine RGB samples are added with equal weight and multiplied by 0.1111, which is
        // about 1/9. Alpha is forced to 1.0, so any transparency in the input is dropped.
        return "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec4 textureShift_1;\n" +
                "varying vec4 textureShift_2;\n" +
                "varying vec4 textureShift_3;\n" +
                "varying vec4 textureShift_4;\n" +
                "void main() {\n" +
                "mediump vec3 sum = texture2D(inputImageTexture0, textureCoordinate).rgb;\n" +
                "    sum += texture2D(inputImageTexture0, textureShift_1.xy).rgb;\n" +
                "    sum += texture2D(inputImageTexture0, textureShift_1.zw).rgb;\n" +
                "    sum += texture2D(inputImageTexture0, textureShift_2.xy).rgb;\n" +
                "    sum += texture2D(inputImageTexture0, textureShift_2.zw).rgb;\n" +
                "    sum += texture2D(inputImageTexture0, textureShift_3.xy).rgb;\n" +
                "    sum += texture2D(inputImageTexture0, textureShift_3.zw).rgb;\n" +
                "    sum += texture2D(inputImageTexture0, textureShift_4.xy).rgb;\n" +
                "    sum += texture2D(inputImageTexture0, textureShift_4.zw).rgb;\n" +
                " \n" +
                "    gl_FragColor = vec4(sum * 0.1111, 1.0);\n" +
                "}\n"
    }

}
