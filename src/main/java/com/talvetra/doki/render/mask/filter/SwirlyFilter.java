/*
 * Supplies a swirl body for StrengthEffectFilter that rotates each point about the centre.
 */
package com.talvetra.doki.render.mask.filter;

/**
 * Twists the picture around its centre; the twist grows towards the centre and with the strength.
 */
public class SwirlyFilter extends StrengthEffectFilter {

    @Override
    protected String getEffectBody() {
        return "    vec2 d = uv - vec2(0.5);\n" +
                "    float r = length(d);\n" +
                "    float f = max(0.5 - r, 0.0) / 0.5;\n" +
                "    float a = strength * 6.2832 * f * f;\n" +
                "    vec2 p = vec2(d.x * cos(a) - d.y * sin(a), d.x * sin(a) + d.y * cos(a)) + vec2(0.5);\n" +
                "    gl_FragColor = texture2D(" + UNIFORM_TEXTURE0 + ", p);\n";
    }
}
