/*
 * Feeds four textures to one shader pass through MultiInputFilter and outputs their per-channel
 * mean, alpha included.
 */
package project.android.imageprocessing.effects2;

import project.android.imageprocessing.group.MultiInputFilter;

/**
 * Averages four inputs with equal weight.
 */
public class CombineFilter extends MultiInputFilter {

	public CombineFilter() {
		// Four inputs, one for each sampler in the shader.
		super(4);
	}

	@Override
	protected String getFragmentShader() {
		// Every input gets an equal quarter, so a dark input pulls the result down: three white
		// inputs and one black give 0.75 per channel.
		return "precision highp float;\n"
				+ "uniform sampler2D inputImageTexture0;\n"
				+ "uniform sampler2D inputImageTexture1;\n"
				+ "uniform sampler2D inputImageTexture2;\n"
				+ "uniform sampler2D inputImageTexture3;\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "void main() {\n"
				+ "   vec4 sum = texture2D(inputImageTexture0, textureCoordinate)\n"
				+ "       + texture2D(inputImageTexture1, textureCoordinate)\n"
				+ "       + texture2D(inputImageTexture2, textureCoordinate)\n"
				+ "       + texture2D(inputImageTexture3, textureCoordinate);\n"
				+ "   gl_FragColor = sum * 0.25;\n"
				+ "}\n";
	}
}
