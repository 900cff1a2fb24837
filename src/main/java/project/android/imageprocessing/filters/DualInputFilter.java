/*
 * Draws with two textures. The vertex shader forwards a second coordinate set, and each frame
 * passShaderValues binds the texture id fixed at construction to unit 1. It also points the second
 * coordinate attribute at the same data as the first. The fragment shader comes from the
 * superclass or a subclass, and its samplers must be named inputImageTexture and
 * inputImageTexture2 for these lookups to find them.
 */
package project.android.imageprocessing.filters;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.TimestampFilter;

/**
 * Two-input filter in the inputImageTexture / inputImageTexture2 convention: the frame comes in
 * as usual, the second texture is the one whose id is given, with its coordinates in
 * textureCoordinate2.
 */
public class DualInputFilter extends TimestampFilter {
    public static final String UNIFORM_TEXTURE = "inputImageTexture";
    public static final String UNIFORM_TEXTURE2 = "inputImageTexture2";
    public static final String ATTRIBUTE_TEXCOORD2 = "inputTextureCoordinate2";

    protected int secondTexture;
    private int secondTextureHandle;
    private int secondTexCoordHandle;

    public DualInputFilter(int secondTexture) {
        this.secondTexture = secondTexture;
    }

    @Override
    protected String getVertexShader() {
        return "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "attribute vec2 " + ATTRIBUTE_TEXCOORD2 + ";\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "void main() {\n" +
                "  textureCoordinate = inputTextureCoordinate;\n" +
                "  textureCoordinate2 = " + ATTRIBUTE_TEXCOORD2 + ";\n" +
                "  gl_Position = position;\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Runs after super, so it replaces the frame sampler's location with the one found under
        // this naming.
        textureHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTURE);
        secondTextureHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTURE2);
        secondTexCoordHandle = GLES20.glGetAttribLocation(programHandle, ATTRIBUTE_TEXCOORD2);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // A stride of 8 is two floats per vertex, and textureVertices[0] is reused, so both
        // textures are sampled at the same coordinates.
        GLES20.glVertexAttribPointer(secondTexCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureVertices[0]);
        GLES20.glEnableVertexAttribArray(secondTexCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
        GLES20.glUniform1i(secondTextureHandle, 1);
    }

    @Override
    protected void disableDrawArray() {
        super.disableDrawArray();
        // Pairs with the enable in passShaderValues, so the extra attribute array is not left on
        // after drawing.
        GLES20.glDisableVertexAttribArray(secondTexCoordHandle);
    }
}
