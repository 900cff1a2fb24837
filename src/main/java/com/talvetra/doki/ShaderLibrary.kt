/*
 * Hands out GLSL source texts that fragment shaders concatenate: a LUT lookup, blend modes,
 * unpremultiply, a rotation matrix and an ellipse distance. Many accessors are aliases for the
 * same constant, and the rest return "". Each constant begins and ends with a newline, so texts
 * joined with + keep their functions on separate lines. GLSL rejects a second definition of the
 * same function, so one shader must not include two texts that share a function, such as
 * blendFunctions together with blendModeFunctions, which both define multiplyBlend.
 */
package com.talvetra.doki

/**
 * GLSL helper functions the filters paste into their fragment shaders. Each group defines its
 * functions once, and the groups a shader lists together never define the same function twice.
 * Groups the current shaders need no helper from return an empty text.
 */
object ShaderLibrary {

    /**
     * Reads a square LUT of dimension slices laid out perRow to a row. Blue picks two adjacent
     * slices and mixes them by its fraction, while red and green address the cell inside each
     * slice, offset by half a texel. For example, with dimension 64 and width 512, perRow is 8,
     * and blue 0.5 gives 31.5, which mixes slices 31 (column 7, row 3) and 32 half and half.
     */
    private const val LUT = """
vec4 colorLookup2DSquareLUT(vec4 color, int dimension, float intensity, sampler2D lut, float width, float height) {
    float dim = float(dimension);
    float perRow = floor(width / dim);
    float blue = color.b * (dim - 1.0);
    float slice0 = floor(blue);
    float slice1 = min(slice0 + 1.0, dim - 1.0);
    vec2 inner = color.rg * (dim - 1.0) / vec2(width, height) + vec2(0.5 / width, 0.5 / height);
    vec2 pos0 = vec2(mod(slice0, perRow) * dim / width, floor(slice0 / perRow) * dim / height) + inner;
    vec2 pos1 = vec2(mod(slice1, perRow) * dim / width, floor(slice1 / perRow) * dim / height) + inner;
    vec4 mapped = mix(texture2D(lut, pos0), texture2D(lut, pos1), fract(blue));
    return mix(color, vec4(mapped.rgb, color.a), intensity);
}
"""

    private const val NORMAL = """
vec4 normalBlend(vec4 base, vec4 blend) {
    return vec4(mix(base.rgb, blend.rgb, blend.a), base.a);
}
"""

    /**
     * Shares its function name with NORMAL, so only one of the two may be in a shader; with blend
     * alpha 0.5 over base alpha 0 the result alpha is 0.5, where NORMAL keeps 0.
     */
    private const val NORMAL_COMPOSED = """
vec4 normalBlend(vec4 base, vec4 blend) {
    return vec4(blend.rgb * blend.a + base.rgb * (1.0 - blend.a), blend.a + base.a * (1.0 - blend.a));
}
"""

    /**
     * max stops a zero blend channel from dividing by zero, and min keeps burn within 0..1 for
     * base values in 0..1.
     */
    private const val COLOR_BURN = """
vec4 colorBurnBlend(vec4 base, vec4 blend) {
    vec3 burn = 1.0 - min(vec3(1.0), (1.0 - base.rgb) / max(blend.rgb, vec3(0.0001)));
    return vec4(mix(base.rgb, burn, blend.a), base.a);
}
"""

    private const val MULTIPLY = """
vec4 multiplyBlend(vec4 base, vec4 blend) {
    return vec4(mix(base.rgb, base.rgb * blend.rgb, blend.a), base.a);
}
"""

    /**
     * Uses the same formulas as HARD_LIGHT; overlay chooses the branch by the base colour, hard
     * light by the blend colour.
     */
    private const val OVERLAY = """
vec4 overlayBlend(vec4 base, vec4 blend) {
    vec3 low = 2.0 * base.rgb * blend.rgb;
    vec3 high = 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - blend.rgb);
    return vec4(mix(base.rgb, mix(low, high, step(0.5, base.rgb)), blend.a), base.a);
}
"""

    private const val SOFT_LIGHT = """
vec4 softLightBlend(vec4 base, vec4 blend) {
    vec3 dark = 2.0 * base.rgb * blend.rgb + base.rgb * base.rgb * (1.0 - 2.0 * blend.rgb);
    vec3 light = sqrt(base.rgb) * (2.0 * blend.rgb - 1.0) + 2.0 * base.rgb * (1.0 - blend.rgb);
    return vec4(mix(base.rgb, mix(dark, light, step(0.5, blend.rgb)), blend.a), base.a);
}
"""

    private const val SCREEN = """
vec4 screenBlend(vec4 base, vec4 blend) {
    return vec4(mix(base.rgb, 1.0 - (1.0 - base.rgb) * (1.0 - blend.rgb), blend.a), base.a);
}
"""

    private const val HARD_LIGHT = """
vec4 hardLightBlend(vec4 base, vec4 blend) {
    vec3 low = 2.0 * base.rgb * blend.rgb;
    vec3 high = 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - blend.rgb);
    return vec4(mix(base.rgb, mix(low, high, step(0.5, blend.rgb)), blend.a), base.a);
}
"""

    private const val DARKEN = """
vec4 darkenBlend(vec4 base, vec4 blend) {
    return vec4(mix(base.rgb, min(base.rgb, blend.rgb), blend.a), base.a);
}
"""

    private const val LIGHTEN = """
vec4 lightenBlend(vec4 base, vec4 blend) {
    return vec4(mix(base.rgb, max(base.rgb, blend.rgb), blend.a), base.a);
}
"""

    /**
     * A colour with alpha 0 comes back unchanged instead of being divided by zero.
     */
    private const val UNPREMULTIPLY = """
vec4 unpremultiply(vec4 color) {
    return color.a > 0.0 ? vec4(color.rgb / color.a, color.a) : color;
}
"""

    /**
     * GLSL fills a mat2 by columns, so this matrix rotates a vector counterclockwise by angle
     * radians.
     */
    private const val ROTATION = """
mat2 cxrotm(float angle) {
    float c = cos(angle);
    float s = sin(angle);
    return mat2(c, s, -s, c);
}
"""

    /**
     * Needs cxrotm. Negative inside the ellipse, from -1 at its centre to 0 on its edge.
     */
    private const val SDF = """
float cxSDFEclipse(vec2 point, vec2 center, float radiusX, float radiusY, float roll) {
    vec2 q = cxrotm(roll) * (point - center);
    return length(q / vec2(radiusX, radiusY)) - 1.0;
}
"""

    fun baseFunctions() = ""
    fun commonFunctions() = ""
    fun samplerFunctions() = ""
    fun colorFunctions() = ""
    fun maskFunctions() = ""
    fun mathFunctions() = ""
    /**
     * lutFunctions, lutShaderFunctions, colorLookupFunction and ShaderHeaders.colorLookupFunction
     * all return the same LUT text, so a shader may include only one of them.
     */
    fun lutFunctions() = LUT
    fun lutShaderFunctions() = LUT

    fun colorLookupFunction() = LUT
    fun colorBurnBlendFunction() = COLOR_BURN
    fun multiplyBlendFunction() = MULTIPLY
    fun overlayBlendFunction() = OVERLAY
    fun normalBlendFunction() = NORMAL
    fun screenBlendFunction() = SCREEN
    fun softLightBlendFunction() = SOFT_LIGHT
    fun hardLightBlendFunction() = HARD_LIGHT
    fun darkenBlendFunction() = DARKEN
    fun lightenBlendFunction() = LIGHTEN

    val blendBaseAlphaSource = ""
    val premultiplySource = ""
    fun buildShaderHeader() = ""
    val overlayBlendSource = OVERLAY
    val multiplyBlendSource = MULTIPLY
    val softLightBlendSource = SOFT_LIGHT
    val normalBlendSource = NORMAL
    val overlayBlendChannelSource = ""
    val softLightChannelSource = ""
    val softLightChannelDShader = ""

    /**
     * normalBlend keeps the base alpha, or with composeAlpha lays the blend colour over the base
     * and composes the alphas too.
     */
    @JvmOverloads
    fun blendFunctions(composeAlpha: Boolean = false) = (if (composeAlpha) NORMAL_COMPOSED else NORMAL) + COLOR_BURN + MULTIPLY

    fun blendModeFunctions() = OVERLAY + MULTIPLY
    fun premultiplyFunctions() = UNPREMULTIPLY
    fun rotationShaderFunctions() = ROTATION
    /**
     * Returns only cxSDFEclipse, so rotationShaderFunctions' text must come before it in the
     * shader; where q is (2 * radiusX, 0) the result is 1, and points outside the ellipse are
     * positive.
     */
    fun sdfShaderFunctions() = SDF

    /** Moves value away from center by ratio: center + (value - center) * ratio. */
    fun scaleAround(center: Float, value: Float, ratio: Float) = center + (value - center) * ratio

    fun commonHeader() = ""
    fun blendHeader() = NORMAL
    fun mappingHeader() = ""
    fun mathHeader() = ""
    fun noiseHeader() = ""
    fun colorHeader() = ""
    fun softLightHeader() = SOFT_LIGHT
    fun overlayHeader() = OVERLAY
    fun mixHeader() = ""

    object ShaderHeaders {
        fun colorLookupFunction() = LUT
        fun normalBlendFunction() = NORMAL
    }
}
