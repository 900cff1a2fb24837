/*
 * Blurs along one direction with a symmetric five-tap weighted average, the direction coming from
 * the texelWidthOffset and texelHeightOffset uniforms supplied through TexelOffsetFilter.
 */
package project.android.imageprocessing.shaderfilter;

import project.android.imageprocessing.filter.TexelOffsetFilter;

@SuppressWarnings("unused")
public class GaussianBlurFilter extends TexelOffsetFilter {

	@Override
	protected String getFragmentShader() {
		// The weights 0.2270270270 + 2 × 0.3162162162 + 2 × 0.0702702703 sum to 1.0, so overall
		// brightness is kept. The outer taps sit at 1.3846153846 and 3.2307692308 offset units
		// either side of the centre, and alpha is copied from the centre sample instead of
		// blurred.
		return 	"precision mediump float;\n"+
				"uniform sampler2D inputImageTexture0;\n"+
				"varying vec2 textureCoordinate;\n" +
				"uniform float texelWidthOffset;\n" +
				"uniform float texelHeightOffset;\n" +
				"void main(){\n" +
				"   vec2 firstOffset = vec2(1.3846153846 * texelWidthOffset, 1.3846153846 * texelHeightOffset);\n" +
				"   vec2 secondOffset = vec2(3.2307692308 * texelWidthOffset, 3.2307692308 * texelHeightOffset);\n" +
				"   vec3 sum = vec3(0,0,0);\n" +
				"   vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
				"   sum += color.rgb * 0.2270270270;\n" +
				"   sum += texture2D(inputImageTexture0, textureCoordinate - firstOffset).rgb * 0.3162162162;\n" +
				"   sum += texture2D(inputImageTexture0, textureCoordinate + firstOffset).rgb * 0.3162162162;\n" +
				"   sum += texture2D(inputImageTexture0, textureCoordinate - secondOffset).rgb * 0.0702702703;\n" +
				"   sum += texture2D(inputImageTexture0, textureCoordinate + secondOffset).rgb * 0.0702702703;\n" +
				"   gl_FragColor = vec4(sum, color.a);\n" +
				"}\n";
	}
}
