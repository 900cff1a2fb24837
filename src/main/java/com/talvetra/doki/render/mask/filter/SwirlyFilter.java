package com.talvetra.doki.render.mask.filter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Twists the picture around its centre; the twist grows towards the centre and with the strength.
 */
public class SwirlyFilter extends Filter implements StrengthAdjustable {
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
                "    vec2 d = uv - vec2(0.5);\n" +
                "    float r = length(d);\n" +
                "    float f = max(0.5 - r, 0.0) / 0.5;\n" +
                "    float a = strength * 6.2832 * f * f;\n" +
                "    vec2 p = vec2(d.x * cos(a) - d.y * sin(a), d.x * sin(a) + d.y * cos(a)) + vec2(0.5);\n" +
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
