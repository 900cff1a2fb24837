/*
 * Turns the input into grey pencil shading in one pass. The shader takes Rec. 601 luma, scales it
 * by lineStrength, adds baseLevel and inverts the clamped sum; both values are uploaded from the
 * fields every frame.
 */
package project.android.imageprocessing.filters;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Draws bright lines of its input as pencil strokes on paper: the paper is white darkened by
 * baseLevel, and a line darkens it further by its brightness times lineStrength times 2.5, so a
 * full-white line at strength 0.4 is black.
 */
public class SketchFilter extends Filter {
    private float lineStrength = 0.4f;
    private float baseLevel;
    private int lineHandle;
    private int baseHandle;

    public void setLineStrength(float lineStrength) {
        this.lineStrength = lineStrength;
    }

    public void setBaseLevel(float baseLevel) {
        this.baseLevel = baseLevel;
    }

    @Override
    protected String getFragmentShader() {
        // Dark input stays paper-white while baseLevel is 0, its default. At the default strength
        // a luma of 0.5 adds 0.5, giving a shade of 0.5; a baseLevel of 0.2 would make it 0.3.
        // Colour is discarded and alpha is forced to 1.
        return "precision mediump float;\n" +
                "uniform sampler2D " + UNIFORM_TEXTURE0 + ";\n" +
                "varying vec2 " + VARYING_TEXCOORD + ";\n" +
                "uniform float u_Line;\n" +
                "uniform float u_Base;\n" +
                "void main() {\n" +
                "   vec4 color = texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + ");\n" +
                "   float line = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
                "   float shade = 1.0 - clamp(u_Base + line * u_Line * 2.5, 0.0, 1.0);\n" +
                "   gl_FragColor = vec4(vec3(shade), 1.0);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        lineHandle = GLES20.glGetUniformLocation(programHandle, "u_Line");
        baseHandle = GLES20.glGetUniformLocation(programHandle, "u_Base");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(lineHandle, lineStrength);
        GLES20.glUniform1f(baseHandle, baseLevel);
    }
}
