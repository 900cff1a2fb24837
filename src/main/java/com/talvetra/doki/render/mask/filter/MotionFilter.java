package com.talvetra.doki.render.mask.filter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Blurs the picture sideways, as a camera that moves; the strength sets how far.
 */
public class MotionFilter extends Filter implements StrengthAdjustable {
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
                "    vec2 step = vec2(strength * 0.005, 0.0);\n" +
                "    vec4 sum = vec4(0.0);\n" +
                "    for (float i = -4.0; i <= 4.0; i += 1.0) {\n" +
                "        sum += texture2D(" + UNIFORM_TEXTURE0 + ", uv + step * i);\n" +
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
