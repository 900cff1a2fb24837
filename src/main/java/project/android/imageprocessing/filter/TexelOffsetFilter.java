/*
 * Feeds a shader the sample step in texture coordinates as two floats, uploaded every frame from
 * either explicit values or the current input size.
 */
package project.android.imageprocessing.filter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Gives the shader the step to the next sample as texelWidthOffset and texelHeightOffset. Until
 * setTexelOffset is called the step is one texel of the input, 1/width by 1/height.
 */
public class TexelOffsetFilter extends Filter {
    public static final String UNIFORM_TEXELWIDTH = "texelWidthOffset";
    public static final String UNIFORM_TEXELHEIGHT = "texelHeightOffset";

    private int texelWidthHandle;
    private int texelHeightHandle;
    /**
     * Once setTexelOffset has run, the explicit values win on every later frame, even when the
     * input size changes; nothing here clears the flag.
     */
    private boolean offsetSet;
    private float texelWidthOffset;
    private float texelHeightOffset;

    public void setTexelOffset(float texelWidthOffset, float texelHeightOffset) {
        this.texelWidthOffset = texelWidthOffset;
        this.texelHeightOffset = texelHeightOffset;
        offsetSet = true;
    }

    public float getTexelWidthOffset() {
        // Falls back to one texel of the current width, so 720 pixels gives about 0.00139. This is
        // float division, so a width of 0 yields infinity rather than an exception.
        return offsetSet ? texelWidthOffset : 1.0f / width;
    }

    public float getTexelHeightOffset() {
        return offsetSet ? texelHeightOffset : 1.0f / height;
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        texelWidthHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXELWIDTH);
        texelHeightHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXELHEIGHT);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(texelWidthHandle, getTexelWidthOffset());
        GLES20.glUniform1f(texelHeightHandle, getTexelHeightOffset());
    }
}
