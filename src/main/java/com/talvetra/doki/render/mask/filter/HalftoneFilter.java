package com.talvetra.doki.render.mask.filter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Prints the picture as black dots on white, one dot a cell, sized by the darkness; the strength mixes it over the picture.
 */
public class HalftoneFilter extends Filter implements StrengthAdjustable {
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
                "    float cell = 8.0;\n" +
                "    vec2 pixel = uv * size;\n" +
                "    vec2 center = (floor(pixel / cell) + 0.5) * cell;\n" +
                "    vec4 color = texture2D(" + UNIFORM_TEXTURE0 + ", uv);\n" +
                "    float luma = dot(texture2D(" + UNIFORM_TEXTURE0 + ", center / size).rgb, vec3(0.299, 0.587, 0.114));\n" +
                "    float ink = step(distance(pixel, center), (1.0 - luma) * cell * 0.7);\n" +
                "    gl_FragColor = vec4(mix(color.rgb, vec3(1.0 - ink), strength), color.a);\n" +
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
