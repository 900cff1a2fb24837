/*
 * Builds one pass that samples the input at four points along a single direction and adds them,
 * each sample multiplied channel by channel by its own weight vector. The setters only store
 * values in fields. initShaderHandles looks up the uniform locations once the program exists, and
 * passShaderValues uploads the offset, spread and all four weight vectors before every draw, so a
 * changed setting shows on the next frame.
 */
package project.android.imageprocessing.effects2;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Adds four samples taken along the offset direction, spread steps apart (the first at the pixel
 * itself); each sample is scaled per channel by its own RGBA weights.
 */
public class WeightedBlurPass extends Filter {
	private float offsetX;
	private float offsetY;
	private float spread = 1.0f;
	/**
	 * Row k holds the RGBA weights of sample k. Every row starts at zero, so a sample whose
	 * weights are never set adds nothing. The weights are not normalised, so averaging the four
	 * samples takes 0.25 in every row.
	 */
	private final float[][] weights = new float[4][4];

	private int offsetHandle;
	private int spreadHandle;
	private final int[] weightHandles = new int[4];

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setSpread(float spread) {
		this.spread = spread;
	}

	public void setFirstWeights(float r, float g, float b, float a) {
		setWeights(0, r, g, b, a);
	}

	public void setSecondWeights(float r, float g, float b, float a) {
		setWeights(1, r, g, b, a);
	}

	public void setThirdWeights(float r, float g, float b, float a) {
		setWeights(2, r, g, b, a);
	}

	public void setFourthWeights(float r, float g, float b, float a) {
		setWeights(3, r, g, b, a);
	}

	/**
	 * sample indexes the weights row and must be 0 to 3; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void setWeights(int sample, float r, float g, float b, float a) {
		weights[sample][0] = r;
		weights[sample][1] = g;
		weights[sample][2] = b;
		weights[sample][3] = a;
	}

	@Override
	protected String getFragmentShader() {
		// The step is u_Offset times u_Spread, in texture coordinates. With offset (0.002, 0) and
		// spread 2, the samples sit at +0, +0.004, +0.008 and +0.012 along x.
		return "precision highp float;\n"
				+ "uniform sampler2D inputImageTexture0;\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "uniform vec2 u_Offset;\n"
				+ "uniform float u_Spread;\n"
				+ "uniform vec4 u_Weight0;\n"
				+ "uniform vec4 u_Weight1;\n"
				+ "uniform vec4 u_Weight2;\n"
				+ "uniform vec4 u_Weight3;\n"
				+ "void main() {\n"
				+ "   vec2 step = u_Offset * u_Spread;\n"
				+ "   vec4 sum = texture2D(inputImageTexture0, textureCoordinate) * u_Weight0;\n"
				+ "   sum += texture2D(inputImageTexture0, textureCoordinate + step) * u_Weight1;\n"
				+ "   sum += texture2D(inputImageTexture0, textureCoordinate + 2.0 * step) * u_Weight2;\n"
				+ "   sum += texture2D(inputImageTexture0, textureCoordinate + 3.0 * step) * u_Weight3;\n"
				+ "   gl_FragColor = sum;\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		offsetHandle = GLES20.glGetUniformLocation(programHandle, "u_Offset");
		spreadHandle = GLES20.glGetUniformLocation(programHandle, "u_Spread");
		for (int i = 0; i < weightHandles.length; i++) {
			// The names are built as u_Weight0 to u_Weight3 to match the shader, so
			// weightHandles[i] pairs with weights[i].
			weightHandles[i] = GLES20.glGetUniformLocation(programHandle, "u_Weight" + i);
		}
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform2f(offsetHandle, offsetX, offsetY);
		GLES20.glUniform1f(spreadHandle, spread);
		for (int i = 0; i < weightHandles.length; i++) {
			GLES20.glUniform4fv(weightHandles[i], 1, weights[i], 0);
		}
	}
}
