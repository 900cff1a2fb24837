/*
 * Blurs along one texel offset direction using five weighted samples. It reads only the red
 * channel and writes the sum to all three colour channels, so the output is grey, with alpha taken
 * from the centre sample.
 */
package project.android.imageprocessing.shaderfilter;

import project.android.imageprocessing.filter.TexelOffsetFilter;

public class GaussianBlurFilter2 extends TexelOffsetFilter {
    @Override
    protected String getFragmentShader() {
        // The weights 0.2270270270, plus twice 0.3162162162, plus twice 0.0702702703, add to 1.0,
        // so a flat red input of 0.6 stays 0.6. The side samples sit about 1.38 and 3.23 texel
        // offsets from the centre, in both directions.
        return ""
                + "precision mediump float;\n"
                + "uniform sampler2D inputImageTexture0;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform float texelWidthOffset;\n"
                + "uniform float texelHeightOffset;\n"
                + "void main(){\n"
                + "   vec2 firstOffset = vec2(1.3846153846 * texelWidthOffset, 1.3846153846 * texelHeightOffset);\n"
                + "   vec2 secondOffset = vec2(3.2307692308 * texelWidthOffset, 3.2307692308 * texelHeightOffset);\n"
                + "   float sum = 0.0;\n"
                + "   vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n"
                + "   sum += color.r * 0.2270270270;\n"
                + "   sum += texture2D(inputImageTexture0, textureCoordinate - firstOffset).r * 0.3162162162;\n"
                + "   sum += texture2D(inputImageTexture0, textureCoordinate + firstOffset).r * 0.3162162162;\n"
                + "   sum += texture2D(inputImageTexture0, textureCoordinate - secondOffset).r * 0.0702702703;\n"
                + "   sum += texture2D(inputImageTexture0, textureCoordinate + secondOffset).r * 0.0702702703;\n"
                + "   gl_FragColor = vec4(vec3(sum), color.a);\n"
                + "}\n";
    }
}
