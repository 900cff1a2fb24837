/*
 * Supplies a pixelation body for StrengthEffectFilter.
 */
package com.talvetra.doki.render.mask.filter;

/**
 * Breaks the picture into squares of one colour; the squares grow with the strength.
 */
public class PixelFilter extends StrengthEffectFilter {

    @Override
    protected String getEffectBody() {
        // Cell size in pixels: strength 0 gives 1, so every pixel samples itself, and strength 1
        // gives 41-pixel squares, each sampled at its centre.
        return "    float cell = 1.0 + strength * 40.0;\n" +
                "    vec2 p = (floor(uv * size / cell) + 0.5) * cell / size;\n" +
                "    gl_FragColor = texture2D(" + UNIFORM_TEXTURE0 + ", p);\n";
    }
}
