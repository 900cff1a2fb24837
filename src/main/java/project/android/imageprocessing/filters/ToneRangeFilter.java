/*
 * Applies input levels in one pass; the three levels are packed into one vec3 uniform as low, mid
 * and high and uploaded every frame.
 */
package project.android.imageprocessing.filters;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Levels: stretches [lowLevel, highLevel] to [0, 1] and bends the result with a gamma taken from
 * midLevel, 0.5 leaving the midtones as they are.
 */
public class ToneRangeFilter extends Filter {
    private float lowLevel = 0.0f;
    private float midLevel = 0.5f;
    private float highLevel = 1.0f;
    private int levelsHandle;

    public void setLowLevel(float lowLevel) {
        this.lowLevel = lowLevel;
    }

    public void setMidLevel(float midLevel) {
        this.midLevel = midLevel;
    }

    public void setHighLevel(float highLevel) {
        this.highLevel = highLevel;
    }

    @Override
    protected String getFragmentShader() {
        // A stretched value equal to midLevel always comes out as 0.5. For example, a midLevel of
        // 0.25 gives a gamma of 0.5, so a stretched 0.25 becomes 0.5 and the image brightens. The
        // max() handles a high at or below low, and clamping mid keeps log(mid) away from minus
        // infinity and from zero.
        return "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform vec3 u_Levels;\n" +
                "void main() {\n" +
                "   vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "   vec3 stretched = clamp((color.rgb - u_Levels.x) / max(u_Levels.z - u_Levels.x, 0.0001), 0.0, 1.0);\n" +
                "   float gamma = log(0.5) / log(clamp(u_Levels.y, 0.0001, 0.9999));\n" +
                "   gl_FragColor = vec4(pow(stretched, vec3(gamma)), color.a);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        levelsHandle = GLES20.glGetUniformLocation(programHandle, "u_Levels");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform3f(levelsHandle, lowLevel, midLevel, highLevel);
    }
}
