package com.talvetra.doki.render.mask.filter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Blurs the picture out from its centre, as a zoom during the exposure; the strength sets how far.
 */
public class ZoomFilter extends Filter implements StrengthAdjustable {
    private float strength;
    private int strengthHandle;
    private int sizeHandle;

    @Override
    public void setStrength(float strength) {
        this.strength = strength;
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D " + UNIFORM_TEXTURE0 + ";\n" +
                "varying vec2 " + VARYING_TEXCOORD + ";\n" +
                "uniform float strength;\n" +
                "uniform vec2 size;\n" +
                "void main() {\n" +
                "    vec2 uv = " + VARYING_TEXCOORD + ";\n" +
                "    vec2 d = (uv - vec2(0.5)) * strength * 0.02;\n" +
                "    vec4 sum = vec4(0.0);\n" +
                "    for (float i = 0.0; i < 9.0; i += 1.0) {\n" +
                "        sum += texture2D(" + UNIFORM_TEXTURE0 + ", uv - d * i);\n" +
                "    }\n" +
                "    gl_FragColor = sum / 9.0;\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        strengthHandle = GLES20.glGetUniformLocation(programHandle, "strength");
        sizeHandle = GLES20.glGetUniformLocation(programHandle, "size");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(strengthHandle, strength);
        GLES20.glUniform2f(sizeHandle, width, height);
    }
}
