/*
 * Supplies a radial blur body for StrengthEffectFilter.
 */
package com.talvetra.doki.render.mask.filter;

/**
 * Blurs the picture out from its centre, as a zoom during the exposure; the strength sets how far.
 */
public class ZoomFilter extends StrengthEffectFilter {

    @Override
    protected String getEffectBody() {
        // d grows with distance from the centre, so the centre stays sharp; at uv (1, 0.5) with
        // strength 1, d is (0.01, 0) and the nine samples run from x 1 down to x 0.92.
        return "    vec2 d = (uv - vec2(0.5)) * strength * 0.02;\n" +
                "    vec4 sum = vec4(0.0);\n" +
                "    for (float i = 0.0; i < 9.0; i += 1.0) {\n" +
                "        sum += texture2D(" + UNIFORM_TEXTURE0 + ", uv - d * i);\n" +
                "    }\n" +
                "    gl_FragColor = sum / 9.0;\n";
    }
}
