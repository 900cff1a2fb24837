/*
 * Blurs over a 5 by 5 neighbourhood while keeping edges. The shader weights each sample by a
 * spatial Gaussian of its offset and by a colour Gaussian of its distance from the centre.
 * passShaderValues supplies the one-texel step and the strength every frame.
 */
package project.android.imageprocessing.filters;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Blurs while keeping edges: each neighbour counts less the further its colour is from the pixel;
 * blurStrength is the colour distance at which a neighbour's weight has fallen to about 60%.
 */
public class BilateralBlurFilter extends Filter {
    private float blurStrength = 0.1f;
    private int texelHandle;
    private int strengthHandle;

    public void setBlurStrength(float blurStrength) {
        this.blurStrength = blurStrength;
    }

    @Override
    protected String getFragmentShader() {
        // The spatial term exp(-0.125 r²) is a Gaussian with sigma 2 texels, so a corner sample at
        // (2, 2) counts exp(-1), about 0.37, before colour is considered. The centre sample always
        // has weight 1, so total is never zero, and the max() keeps a zero strength from dividing
        // by zero. Alpha is copied from the centre.
        return "precision mediump float;\n" +
                "uniform sampler2D " + UNIFORM_TEXTURE0 + ";\n" +
                "varying vec2 " + VARYING_TEXCOORD + ";\n" +
                "uniform vec2 u_Texel;\n" +
                "uniform float u_Strength;\n" +
                "void main() {\n" +
                "   vec4 center = texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + ");\n" +
                "   vec3 sum = vec3(0.0);\n" +
                "   float total = 0.0;\n" +
                "   for (float x = -2.0; x <= 2.0; x += 1.0) {\n" +
                "       for (float y = -2.0; y <= 2.0; y += 1.0) {\n" +
                "           vec3 c = texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + " + vec2(x, y) * u_Texel).rgb;\n" +
                "           float d = distance(c, center.rgb) / max(u_Strength, 0.0001);\n" +
                "           float w = exp(-0.5 * d * d) * exp(-0.125 * (x * x + y * y));\n" +
                "           sum += c * w;\n" +
                "           total += w;\n" +
                "       }\n" +
                "   }\n" +
                "   gl_FragColor = vec4(sum / total, center.a);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        texelHandle = GLES20.glGetUniformLocation(programHandle, "u_Texel");
        strengthHandle = GLES20.glGetUniformLocation(programHandle, "u_Strength");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // A zero size gives a zero step, so all 25 samples read the centre pixel and the output
        // equals the input.
        GLES20.glUniform2f(texelHandle, width > 0 ? 1f / width : 0f, height > 0 ? 1f / height : 0f);
        GLES20.glUniform1f(strengthHandle, blurStrength);
    }
}
