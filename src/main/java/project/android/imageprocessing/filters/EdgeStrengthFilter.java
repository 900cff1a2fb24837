/*
 * Darkens edges in one pass. The shader measures a Sobel gradient on Rec. 601 luma and turns its
 * length times strength into a darkening factor capped at 1. It then scales the pixel's RGB by one
 * minus that factor and keeps alpha. The step and strength are uploaded from the fields every
 * frame, so setter changes apply on the next draw.
 */
package project.android.imageprocessing.filters;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Darkens the image along its edges: the Sobel magnitude of the luminance, sampled scale texels
 * apart and multiplied by strength, is taken off each pixel.
 */
public class EdgeStrengthFilter extends Filter {
    private float scale = 1.0f;
    private float strength = 1.0f;
    private int stepHandle;
    private int strengthHandle;

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    @Override
    protected String getFragmentShader() {
        // With strength 1, a magnitude of 0.5 keeps half the colour. Strength 2 turns the same
        // pixel black, as does any magnitude of 1 or more at strength 1. Flat regions have a
        // magnitude of 0 and pass through unchanged.
        return "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform vec2 u_Step;\n" +
                "uniform float u_Strength;\n" +
                "float lum(vec2 offset) {\n" +
                "   return dot(texture2D(inputImageTexture0, textureCoordinate + offset * u_Step).rgb, vec3(0.299, 0.587, 0.114));\n" +
                "}\n" +
                "void main() {\n" +
                "   float tl = lum(vec2(-1.0, -1.0));\n" +
                "   float t = lum(vec2(0.0, -1.0));\n" +
                "   float tr = lum(vec2(1.0, -1.0));\n" +
                "   float l = lum(vec2(-1.0, 0.0));\n" +
                "   float r = lum(vec2(1.0, 0.0));\n" +
                "   float bl = lum(vec2(-1.0, 1.0));\n" +
                "   float b = lum(vec2(0.0, 1.0));\n" +
                "   float br = lum(vec2(1.0, 1.0));\n" +
                "   float gx = -tl - 2.0 * l - bl + tr + 2.0 * r + br;\n" +
                "   float gy = -tl - 2.0 * t - tr + bl + 2.0 * b + br;\n" +
                "   float edge = clamp(length(vec2(gx, gy)) * u_Strength, 0.0, 1.0);\n" +
                "   vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "   gl_FragColor = vec4(color.rgb * (1.0 - edge), color.a);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        stepHandle = GLES20.glGetUniformLocation(programHandle, "u_Step");
        strengthHandle = GLES20.glGetUniformLocation(programHandle, "u_Strength");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // The step is scale texels in each direction, so a scale of 2 at width 800 gives 0.0025.
        GLES20.glUniform2f(stepHandle, scale / width, scale / height);
        GLES20.glUniform1f(strengthHandle, strength);
    }
}
