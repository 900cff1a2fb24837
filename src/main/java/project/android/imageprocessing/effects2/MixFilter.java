/*
 * Weights each of four inputs and sums them in one pass through MultiInputFilter, sending the
 * weights as one vec4 uniform every draw. The default of 0.25 each gives the same result as an
 * equal average.
 */
package project.android.imageprocessing.effects2;

import android.opengl.GLES20;

import project.android.imageprocessing.group.MultiInputFilter;

/**
 * Sums four inputs, each scaled by its own weight; the weights need not add up to 1.
 */
public class MixFilter extends MultiInputFilter {
	/**
	 * New weights take effect at the next draw; negative or large values are not checked.
	 */
	private final float[] weights = {0.25f, 0.25f, 0.25f, 0.25f};
	private int weightsHandle;

	public MixFilter() {
		super(4);
	}

	/** One weight per input, in registration order. */
	public void setWeights(float first, float second, float third, float fourth) {
		weights[0] = first;
		weights[1] = second;
		weights[2] = third;
		weights[3] = fourth;
	}

	@Override
	protected String getFragmentShader() {
		return "precision highp float;\n"
				+ "uniform sampler2D inputImageTexture0;\n"
				+ "uniform sampler2D inputImageTexture1;\n"
				+ "uniform sampler2D inputImageTexture2;\n"
				+ "uniform sampler2D inputImageTexture3;\n"
				+ "uniform vec4 u_Weights;\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "void main() {\n"
				+ "   gl_FragColor = texture2D(inputImageTexture0, textureCoordinate) * u_Weights.x\n"
				+ "       + texture2D(inputImageTexture1, textureCoordinate) * u_Weights.y\n"
				+ "       + texture2D(inputImageTexture2, textureCoordinate) * u_Weights.z\n"
				+ "       + texture2D(inputImageTexture3, textureCoordinate) * u_Weights.w;\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		// The name must match u_Weights in the shader, or the weights are dropped silently.
		weightsHandle = GLES20.glGetUniformLocation(programHandle, "u_Weights");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform4f(weightsHandle, weights[0], weights[1], weights[2], weights[3]);
	}
}
