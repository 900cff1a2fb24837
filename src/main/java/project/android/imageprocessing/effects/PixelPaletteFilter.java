/*
 * Snaps each fragment to a coarse grid and repaints it with whichever of four fixed colours
 * (black, white, cyan, magenta) lies nearest to the sampled colour.
 */
package project.android.imageprocessing.effects;

import project.android.imageprocessing.group.Filter;

/**
 *
 * 颜色映射
 *
 */
public class PixelPaletteFilter extends Filter {

	@Override
	protected String getFragmentShader() {
		// Subtracting mod(coord, 1/200, 1/320) rounds each coordinate down to its cell corner, so
		// every fragment in a cell shows one colour. Distances are taken in RGBA, and on a tie
		// black wins, then white, then cyan, with magenta last. For example, grey (0.4, 0.4, 0.4,
		// 1) is about 0.69 from black and 1.04 from white, so it becomes black.
		return "precision mediump float;\n"
			+ "uniform sampler2D inputImageTexture0;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main() {\n"
			+ "\thighp vec2 sampleDivisor = vec2(1.0 / 200.0, 1.0 / 320.0);\n"
			+ "\thighp vec2 samplePos = textureCoordinate - mod(textureCoordinate, sampleDivisor);\n"
			+ "\thighp vec4 color = texture2D(inputImageTexture0, samplePos );\n"
			+ "\tmediump vec4 colorCyan = vec4(85.0 / 255.0, 1.0, 1.0, 1.0);\n"
			+ "\tmediump vec4 colorMagenta = vec4(1.0, 85.0 / 255.0, 1.0, 1.0);\n"
			+ "\tmediump vec4 colorWhite = vec4(1.0, 1.0, 1.0, 1.0);\n"
			+ "\tmediump vec4 colorBlack = vec4(0.0, 0.0, 0.0, 1.0);\n"
			+ "  mediump vec4 endColor;\n"
			+ "  highp float blackDistance = distance(color, colorBlack);\n"
			+ "  highp float whiteDistance = distance(color, colorWhite);\n"
			+ "  highp float magentaDistance = distance(color, colorMagenta);\n"
			+ "  highp float cyanDistance = distance(color, colorCyan);\n"
			+ "  mediump vec4 finalColor;\n"
			+ "  highp float colorDistance = min(magentaDistance, cyanDistance);\n"
			+ "\tcolorDistance = min(colorDistance, whiteDistance);\n"
			+ "  colorDistance = min(colorDistance, blackDistance); \n"
			+ "  if (colorDistance == blackDistance) {\n"
			+ "      finalColor = colorBlack;\n"
			+ "  } else if (colorDistance == whiteDistance) {\n"
			+ "      finalColor = colorWhite;\n"
			+ "  } else if (colorDistance == cyanDistance) {\n"
			+ "      finalColor = colorCyan;\n"
			+ "  } else {\n"
			+ "      finalColor = colorMagenta;\n"
			+ "  }\n"
			+ "\tgl_FragColor = finalColor;\n"
			+ "}\n";
	}
}
