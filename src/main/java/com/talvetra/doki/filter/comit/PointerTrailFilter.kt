/*
 * Draws a trail by following a field of per-pixel offsets in the first input and using the
 * gathered intensity to darken the second input. Red holds an intensity, while green and blue hold
 * an offset of up to one pixel per axis. The shader steps nine times forward and nine times
 * backward along the chain of offsets. The one_o_size uniform turns those pixel offsets into
 * texture coordinates; its location is looked up in initShaderHandles, and its value is set on
 * every passShaderValues call.
 */
package com.talvetra.doki.filter.comit

import android.opengl.GLES20

import project.android.imageprocessing.group.MultiInputFilter

/**
 * Takes two inputs: texture 0 is the offset field, and texture 1 is the image that gets darkened.
 */
internal class PointerTrailFilter : MultiInputFilter(2) {
    /**
     * Location of the one_o_size uniform; it stays 0 until initShaderHandles has run.
     */
    private var oneOverSizeLocation = 0
    private val oneOverSizeUniform = "one_o_size"

    override fun initShaderHandles() {
        super.initShaderHandles()
        // The name looked up here must match the uniform declared in the fragment shader.
        oneOverSizeLocation = GLES20.glGetUniformLocation(programHandle, oneOverSizeUniform)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // Texel size comes from the current output size, for example 1/720 = 0.001389 for a width
        // of 720, so one unit of offset in the shader moves one pixel.
        GLES20.glUniform2f(oneOverSizeLocation, 1.0f / width, 1.0f / height)
    }

    /**
     * The weights e1..e9 are powers of e1 (e1 squared is e2), and allE is their sum, 8.37779. Each
     * step samples the texel at the current offset, adds its red times the weight, then adds that
     * texel's decoded offset to the path, so the trail follows the field. With every red at 1, acc
     * reaches 1 + 2 * 8.37779 = 17.75558, and the normalizer 0.5 / 8.87779 brings that to 1.0.
     */
    override fun getFragmentShader(): String {
        // After smoothstep saturates at 0.8, o = 1 - finale scales red by 1 - o^3 and green and
        // blue by 1 - o^2. So o = 0.5 keeps 0.875 of red and 0.75 of green and blue, o = 1 gives
        // black, and o = 0 leaves the second input unchanged.
        return """
            precision highp float;
            uniform sampler2D inputImageTexture0;
            uniform sampler2D inputImageTexture1;
            varying vec2 textureCoordinate;
            uniform vec2 one_o_size;
            void main() {
                const float e1 = 0.985636560140371;
                const float e2 = 0.971479428685342;
                const float e3 = 0.957525642336553;
                const float e4 = 0.943772280358799;
                const float e5 = 0.93021646396868;
                const float e6 = 0.916855355732029;
                const float e7 = 0.903686158969993;
                const float e8 = 0.890706117173648;
                const float e9 = 0.87791251342702;
                const float allE = 8.377790520792435;
                const float allE05 = allE + 0.5;
                const float normalizer = 0.5 / allE05;    vec2 textureCoordinate = textureCoordinate;
                vec4 texel = texture2D(inputImageTexture0, textureCoordinate);
                vec2 pointer = texel.yz * 2.0 - 1.0;
                vec2 pointerRBack = -pointer;
                float acc = texel.x;;
                vec4 texelPtr = texture2D(inputImageTexture0, pointer * one_o_size + textureCoordinate);
                vec4 texelPtrBack = texture2D(inputImageTexture0, pointerRBack * one_o_size + textureCoordinate);
                acc += (e1 * (texelPtr.x + texelPtrBack.x));
                pointer += (texelPtr.yz * 2.0 - 1.0);
                pointerRBack += -(texelPtrBack.yz * 2.0 - 1.0);
                texelPtr = texture2D(inputImageTexture0, pointer * one_o_size + textureCoordinate);
                texelPtrBack = texture2D(inputImageTexture0, pointerRBack * one_o_size + textureCoordinate);
                acc += (e2 * (texelPtr.x + texelPtrBack.x));
                pointer += (texelPtr.yz * 2.0 - 1.0);
                pointerRBack += -(texelPtrBack.yz * 2.0 - 1.0);
                texelPtr = texture2D(inputImageTexture0, pointer * one_o_size + textureCoordinate);
                texelPtrBack = texture2D(inputImageTexture0, pointerRBack * one_o_size + textureCoordinate);
                acc += (e3 * (texelPtr.x + texelPtrBack.x));
                pointer += (texelPtr.yz * 2.0 - 1.0);
                pointerRBack += -(texelPtrBack.yz * 2.0 - 1.0);
                texelPtr = texture2D(inputImageTexture0, pointer * one_o_size + textureCoordinate);
                texelPtrBack = texture2D(inputImageTexture0, pointerRBack * one_o_size + textureCoordinate);
                acc += (e4 * (texelPtr.x + texelPtrBack.x));
                pointer += (texelPtr.yz * 2.0 - 1.0);
                pointerRBack += -(texelPtrBack.yz * 2.0 - 1.0);
                texelPtr = texture2D(inputImageTexture0, pointer * one_o_size + textureCoordinate);
                texelPtrBack = texture2D(inputImageTexture0, pointerRBack * one_o_size + textureCoordinate);
                acc += (e5 * (texelPtr.x + texelPtrBack.x));
                pointer += (texelPtr.yz * 2.0 - 1.0);
                pointerRBack += -(texelPtrBack.yz * 2.0 - 1.0);
                texelPtr = texture2D(inputImageTexture0, pointer * one_o_size + textureCoordinate);
                texelPtrBack = texture2D(inputImageTexture0, pointerRBack * one_o_size + textureCoordinate);
                acc += (e6 * (texelPtr.x + texelPtrBack.x));
                pointer += (texelPtr.yz * 2.0 - 1.0);
                pointerRBack += -(texelPtrBack.yz * 2.0 - 1.0);
                texelPtr = texture2D(inputImageTexture0, pointer * one_o_size + textureCoordinate);
                texelPtrBack = texture2D(inputImageTexture0, pointerRBack * one_o_size + textureCoordinate);
                acc += (e7 * (texelPtr.x + texelPtrBack.x));
                pointer += (texelPtr.yz * 2.0 - 1.0);
                pointerRBack += -(texelPtrBack.yz * 2.0 - 1.0);
                texelPtr = texture2D(inputImageTexture0, pointer * one_o_size + textureCoordinate);
                texelPtrBack = texture2D(inputImageTexture0, pointerRBack * one_o_size + textureCoordinate);
                acc += (e8 * (texelPtr.x + texelPtrBack.x));
                pointer += (texelPtr.yz * 2.0 - 1.0);
                pointerRBack += -(texelPtrBack.yz * 2.0 - 1.0);
                texelPtr = texture2D(inputImageTexture0, pointer * one_o_size + textureCoordinate);
                texelPtrBack = texture2D(inputImageTexture0, pointerRBack * one_o_size + textureCoordinate);
                acc += (e9 * (texelPtr.x + texelPtrBack.x));
                float finale = smoothstep(0.0, 0.8, acc * normalizer);
                vec4 composite = texture2D(inputImageTexture1, textureCoordinate);
                float overlayeralfa = 1.0 - finale;
                float overlayeralfa2 = overlayeralfa * overlayeralfa;
                composite.xyz *= (1.0 - vec3(overlayeralfa2 * overlayeralfa, overlayeralfa2, overlayeralfa2));
                gl_FragColor = composite;
            }
        """.trimIndent() + "\n"
    }
}
