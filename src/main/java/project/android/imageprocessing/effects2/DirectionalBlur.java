/*
 * Samples nine points on a line set by the texel offsets from TexelOffsetFilter and weights them
 * by a fixed bell curve; a horizontal pass followed by a vertical one gives a full two-dimensional
 * blur.
 */
package project.android.imageprocessing.effects2;

import project.android.imageprocessing.filter.TexelOffsetFilter;

/**
 * Nine-tap Gaussian blur along the texel offset, so one pass blurs in one direction only.
 */
public class DirectionalBlur extends TexelOffsetFilter {

	@Override
	protected String getFragmentShader() {
		// The weights add to 1, as 0.2270 + 2 × (0.1946 + 0.1216 + 0.0541 + 0.0162) = 1.0000, so
		// brightness is kept; taps reach four offsets each side, so larger offsets widen the blur
		// but leave gaps between samples.
		return "precision highp float;\n"
				+ "uniform sampler2D inputImageTexture0;\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "uniform float texelWidthOffset;\n"
				+ "uniform float texelHeightOffset;\n"
				+ "void main() {\n"
				+ "   vec2 step = vec2(texelWidthOffset, texelHeightOffset);\n"
				+ "   vec4 sum = texture2D(inputImageTexture0, textureCoordinate) * 0.2270270270;\n"
				+ "   sum += texture2D(inputImageTexture0, textureCoordinate - step) * 0.1945945946;\n"
				+ "   sum += texture2D(inputImageTexture0, textureCoordinate + step) * 0.1945945946;\n"
				+ "   sum += texture2D(inputImageTexture0, textureCoordinate - 2.0 * step) * 0.1216216216;\n"
				+ "   sum += texture2D(inputImageTexture0, textureCoordinate + 2.0 * step) * 0.1216216216;\n"
				+ "   sum += texture2D(inputImageTexture0, textureCoordinate - 3.0 * step) * 0.0540540541;\n"
				+ "   sum += texture2D(inputImageTexture0, textureCoordinate + 3.0 * step) * 0.0540540541;\n"
				+ "   sum += texture2D(inputImageTexture0, textureCoordinate - 4.0 * step) * 0.0162162162;\n"
				+ "   sum += texture2D(inputImageTexture0, textureCoordinate + 4.0 * step) * 0.0162162162;\n"
				+ "   gl_FragColor = sum;\n"
				+ "}\n";
	}
}
