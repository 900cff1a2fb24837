package com.talvetra.doki.render.mask.filter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Breaks the picture into squares of one colour; the squares grow with the strength.
 */
public class PixelFilter extends Filter implements StrengthAdjustable {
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
                "    float cell = 1.0 + strength * 40.0;\n" +
                "    vec2 p = (floor(uv * size / cell) + 0.5) * cell / size;\n" +
                "    gl_FragColor = texture2D(" + UNIFORM_TEXTURE0 + ", p);\n" +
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
