/*
 * Converts to grey through a dot product of RGB with three weights that are uploaded every frame;
 * alpha is kept.
 */
package project.android.imageprocessing.filters;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Writes the weighted sum of the channels to all three colour channels; the default weights are
 * the Rec. 601 luma weights.
 */
public class GrayscaleFilter extends Filter {
    private float redWeight = 0.299f;
    private float greenWeight = 0.587f;
    private float blueWeight = 0.114f;
    private int weightsHandle;

    public void setRedWeight(float weight) {
        redWeight = weight;
    }

    public void setGreenWeight(float weight) {
        greenWeight = weight;
    }

    public void setBlueWeight(float weight) {
        blueWeight = weight;
    }

    @Override
    protected String getFragmentShader() {
        // The weights are not normalised. With the defaults white maps to 1.0, three weights of
        // 1/3 give a plain average, and weights that sum above 1 can push bright pixels past 1.
        return "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform vec3 u_Weights;\n" +
                "void main() {\n" +
                "   vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "   float grey = dot(color.rgb, u_Weights);\n" +
                "   gl_FragColor = vec4(vec3(grey), color.a);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        weightsHandle = GLES20.glGetUniformLocation(programHandle, "u_Weights");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // The setters only store fields; this upload is what makes a new weight take effect, on
        // the next frame.
        GLES20.glUniform3f(weightsHandle, redWeight, greenWeight, blueWeight);
    }
}
