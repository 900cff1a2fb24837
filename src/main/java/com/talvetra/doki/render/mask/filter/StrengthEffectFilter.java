/*
 * Base of the one-pass effects: getFragmentShader wraps a subclass body in a fixed header,
 * initShaderHandles finds the strength and size uniforms, and passShaderValues uploads them before
 * each draw. Strength stays 0 until setStrength is called.
 */
package com.talvetra.doki.render.mask.filter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * A one-pass effect with a strength and the picture size as uniforms; each effect gives the body
 * of its fragment shader, which reads the texture coordinate as {@code uv}.
 */
public abstract class StrengthEffectFilter extends Filter implements StrengthAdjustable {
    private float strength;
    private int strengthHandle;
    private int sizeHandle;

    @Override
    public void setStrength(float strength) {
        this.strength = strength;
    }

    /** The lines of {@code main()} after {@code uv} is set; they write {@code gl_FragColor}. */
    protected abstract String getEffectBody();

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D " + UNIFORM_TEXTURE0 + ";\n" +
                "varying vec2 " + VARYING_TEXCOORD + ";\n" +
                "uniform float strength;\n" +
                "uniform vec2 size;\n" +
                "void main() {\n" +
                "    vec2 uv = " + VARYING_TEXCOORD + ";\n" +
                getEffectBody() +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Looked up in programHandle after the superclass's own lookups; a uniform the body leaves
        // unused gets location -1, which the glUniform calls ignore.
        strengthHandle = GLES20.glGetUniformLocation(programHandle, "strength");
        sizeHandle = GLES20.glGetUniformLocation(programHandle, "size");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(strengthHandle, strength);
        // Size is the filter's width and height in pixels, which the bodies use to turn uv into
        // pixel positions.
        GLES20.glUniform2f(sizeHandle, width, height);
    }
}
