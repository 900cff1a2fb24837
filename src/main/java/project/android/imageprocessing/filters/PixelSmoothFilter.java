package project.android.imageprocessing.filters;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Averages each pixel with its eight neighbours in rings stepSize apart, one ring per pass; the
 * pass count is part of the shader source, so it must be set before the first frame, while the step
 * size is passed on with each frame.
 */
public class PixelSmoothFilter extends Filter {
    private float stepSize = 0.005f;
    private int passes = 1;
    private int stepSizeHandle;

    /** In texture coordinates, e.g. 0.01 is a hundredth of the image. */
    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setPasses(int passes) {
        this.passes = Math.max(passes, 1);
    }

    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "const int passes = " + passes + ";\n" +
                "uniform float stepSize;\n" +
                "void main() {\n" +
                "   vec4 sum = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "   for (int i = 1; i <= passes; i++) {\n" +
                "     float d = stepSize * float(i);\n" +
                "     sum += texture2D(inputImageTexture0, textureCoordinate + vec2(-d, -d));\n" +
                "     sum += texture2D(inputImageTexture0, textureCoordinate + vec2(0.0, -d));\n" +
                "     sum += texture2D(inputImageTexture0, textureCoordinate + vec2(d, -d));\n" +
                "     sum += texture2D(inputImageTexture0, textureCoordinate + vec2(-d, 0.0));\n" +
                "     sum += texture2D(inputImageTexture0, textureCoordinate + vec2(d, 0.0));\n" +
                "     sum += texture2D(inputImageTexture0, textureCoordinate + vec2(-d, d));\n" +
                "     sum += texture2D(inputImageTexture0, textureCoordinate + vec2(0.0, d));\n" +
                "     sum += texture2D(inputImageTexture0, textureCoordinate + vec2(d, d));\n" +
                "   }\n" +
                "   gl_FragColor = sum / float(passes * 8 + 1);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        stepSizeHandle = GLES20.glGetUniformLocation(programHandle, "stepSize");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(stepSizeHandle, stepSize);
    }
}
