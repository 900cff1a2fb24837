/*
 * Supplies a horizontal box-blur body for StrengthEffectFilter.
 */
package com.talvetra.doki.render.mask.filter;

/**
 * Blurs the picture sideways, as a camera that moves; the strength sets how far.
 */
public class MotionFilter extends StrengthEffectFilter {

    @Override
    protected String getEffectBody() {
        // Nine equally weighted samples span ±4 steps; at strength 1 they reach 0.02 of the width
        // on each side, and at 0 they all hit uv, leaving the picture unchanged.
        return "    vec2 step = vec2(strength * 0.005, 0.0);\n" +
                "    vec4 sum = vec4(0.0);\n" +
                "    for (float i = -4.0; i <= 4.0; i += 1.0) {\n" +
                "        sum += texture2D(" + UNIFORM_TEXTURE0 + ", uv + step * i);\n" +
                "    }\n" +
                "    gl_FragColor = sum / 9.0;\n";
    }
}
