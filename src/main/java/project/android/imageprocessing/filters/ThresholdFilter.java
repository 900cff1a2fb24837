/*
 * Makes the image black and white in one pass against a threshold fixed at construction; changing
 * the threshold needs a new instance.
 */
package project.android.imageprocessing.filters;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Turns each pixel white where its red channel is above the threshold and black elsewhere; the
 * input is expected to be grey already.
 */
public class ThresholdFilter extends Filter {
    private final float threshold;
    private int thresholdHandle;

    public ThresholdFilter(float threshold) {
        this.threshold = threshold;
    }

    @Override
    protected String getFragmentShader() {
        // step() returns 1 when red is at least the threshold, so with 0.5 a red of exactly 0.5 is
        // white and 0.49 is black. Green and blue are ignored, and alpha passes through.
        return "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float u_Threshold;\n" +
                "void main() {\n" +
                "   vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "   gl_FragColor = vec4(vec3(step(u_Threshold, color.r)), color.a);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        thresholdHandle = GLES20.glGetUniformLocation(programHandle, "u_Threshold");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(thresholdHandle, threshold);
    }
}
