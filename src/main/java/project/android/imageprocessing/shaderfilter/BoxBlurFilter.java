/*
 * Blurs the input by averaging five texture samples taken along one offset direction: the centre
 * pixel, plus a pair at 1.5 and a pair at 3.5 times the texel offsets on either side. The
 * texelWidthOffset and texelHeightOffset uniforms come from TexelOffsetFilter, so their values set
 * both the direction and the reach of the blur.
 */
package project.android.imageprocessing.shaderfilter;

import project.android.imageprocessing.filter.TexelOffsetFilter;

public class BoxBlurFilter extends TexelOffsetFilter {
    @Override
    protected String getFragmentShader() {
        // Each sample has weight 0.2, so the five weights add to exactly 1.0 and overall
        // brightness and alpha are kept.
        return ""
                + "precision mediump float;\n"
                + "uniform sampler2D inputImageTexture0;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform float texelWidthOffset;\n"
                + "uniform float texelHeightOffset;\n"
                + "void main(){\n"
                + "   vec2 firstOffset = vec2(1.5 * texelWidthOffset, 1.5 * texelHeightOffset);\n"
                + "   vec2 secondOffset = vec2(3.5 * texelWidthOffset, 3.5 * texelHeightOffset);\n"
                + "   vec4 sum = vec4(0,0,0,0);\n"
                + "   sum += texture2D(inputImageTexture0, textureCoordinate) * 0.2;"
                + "   sum += texture2D(inputImageTexture0, textureCoordinate - firstOffset) * 0.2;"
                + "   sum += texture2D(inputImageTexture0, textureCoordinate + firstOffset) * 0.2;"
                + "   sum += texture2D(inputImageTexture0, textureCoordinate - secondOffset) * 0.2;"
                + "   sum += texture2D(inputImageTexture0, textureCoordinate + secondOffset) * 0.2;"
                + "   gl_FragColor = sum;\n"
                + "}\n";
    }
}
