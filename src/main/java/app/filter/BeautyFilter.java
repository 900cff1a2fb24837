/*
 * Supplies the white and ruddy lookup-table file names and a fragment shader for a RuddyFilter
 * that whitens reddish pixels and then reddens the whole image. The uniform names come from
 * superclass fields and are spliced into the GLSL text, so the shader and the Java side agree on
 * them.
 */
package app.filter;

import app.shader.StringAppender;

import org.jetbrains.annotations.NotNull;

public final class BeautyFilter extends RuddyFilter {

    @Override
    @NotNull
    public String getWhiteTableFile() {
        return "white.png";
    }

    @Override
    @NotNull
    public String getRuddyTableFile() {
        return "ruddy.png";
    }

    @Override
    @NotNull
    public String getFragmentShader() {
        // The shader converts to YCrCb with BT.601 weights. filterColor is a 64-level 3D lookup
        // laid out as an 8x8 grid of tiles, with rg scaled by 0.123 and offset by 1/1024 inside a
        // tile. For example, blue 0.5 gives 31.5, so tile 31 sits at column 7, row 3, tile 32 sits
        // at column 0, row 4, and the two samples are mixed by 0.5. The whitening weight is a
        // sigmoid of Cr minus Cb with scale 10/255, so equal Cr and Cb give 0.5 and redder pixels
        // approach 1. The ruddy table then applies to that result with its own factor.
        return StringAppender.appendAll(StringAppender.appendAll(StringAppender.appendAll(StringAppender.appendAll(StringAppender.appendAll(StringAppender.appendAll(StringAppender.appendAll(StringAppender.appendAll(StringAppender.appendAll(StringAppender.appendAll(StringAppender.appendAll((new StringBuilder()).append("precision highp float;\n").append(" varying vec2 textureCoordinate;\n").append(" uniform sampler2D inputImageTexture0;\n").append(" uniform sampler2D ").append(ruddyTableName).append(";\n").append(" uniform sampler2D ").append(whiteTableName).append(";\n").append(" uniform float ").append(whiteFactorName).append(";\n").append(" uniform float "), ruddyFactorName, ";\n", " float sigmoid(float x, float t, float s){\n", "    return 1.0 / (1.0 + exp(-(x - t) / s));\n"), "}\n", " vec3 rgb2YCrCb(vec3 rgb){\n", "    vec3 ycrcb;\n", "    ycrcb.x = 0.299 * rgb.r + 0.587 * rgb.g + 0.114 * rgb.b;\n"), "    ycrcb.y = (rgb.r - ycrcb.x) * 0.718 + 0.5;\n", "    ycrcb.z = (rgb.b - ycrcb.x) * 0.564 + 0.5;\n", "    return ycrcb;\n", "}\n"), " vec3 YCrCb2RGB(vec3 ycrcb){\n", "    vec3 rgb;\n", "    rgb.r = ycrcb.x + 1.403 * (ycrcb.y - 0.5);\n", "    rgb.g = ycrcb.x - 0.714 * (ycrcb.y - 0.5) - 0.344 * (ycrcb.z - 0.5);\n"), "    rgb.b = ycrcb.x + 1.733 * (ycrcb.z - 0.5);\n", "    return rgb;\n", "}\n", " vec3 filterColor(vec3 src, sampler2D table, float factor){\n"), "    highp float blue = src.b * 63.0;\n", "    highp vec2 q1;\n", "    float fb = floor(blue);\n", "    q1.y = floor(fb * 0.125);\n"), "    q1.x = fb - (q1.y * 8.0);\n", "    highp vec2 q2;\n", "    float cb = ceil(blue);\n", "    q2.y = floor(cb * 0.125);\n"), "    q2.x = cb - (q2.y * 8.0);\n", "    vec2 t = 0.123 * src.rg + vec2(0.000976563);\n", "    vec2 t1 = q1 * 0.125 + t;\n", "    vec3 p1 = texture2D(table, t1).rgb;\n"), "    vec2 t2 = q2 * 0.125 + t;\n", "    vec3 p2 = texture2D(table, t2).rgb;\n", "    vec3 filtered = mix(p1, p2, fract(blue));\n", "    return mix(src, filtered, factor);\n"), "}\n", " void main() {\n", "    vec4 src = texture2D(inputImageTexture0, textureCoordinate);\n", "    vec3 ycrcb = rgb2YCrCb(src.rgb);\n").append("    float sg = sigmoid(ycrcb.y, ycrcb.z, 0.0392157);\n").append("    vec3 whitten = filterColor(src.rgb, ").append(whiteTableName).append(", "), whiteFactorName, ");\n", "    vec3 dst = mix(src.rgb, whitten, sg);\n", "    vec3 redden = filterColor(dst, ").append(ruddyTableName).append(", ").append(ruddyFactorName).append(");\n").append("    gl_FragColor = vec4(redden, src.a);\n").append("}").toString();
    }
}
