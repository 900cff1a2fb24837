/*
 * Supplies the halftone shader body that StrengthEffectFilter places inside main().
 */
package com.talvetra.doki.render.mask.filter;

/**
 * Prints the picture as black dots on white, one dot a cell, sized by the darkness; the strength mixes it over the picture.
 */
public class HalftoneFilter extends StrengthEffectFilter {

    @Override
    protected String getEffectBody() {
        // Each 8-pixel cell reads its brightness once, at its centre, so the whole cell shares one
        // dot; the dot radius is (1 - luma) * 5.6, so black gives a 5.6-pixel dot and white gives
        // none.
        return "    float cell = 8.0;\n" +
                "    vec2 pixel = uv * size;\n" +
                "    vec2 center = (floor(pixel / cell) + 0.5) * cell;\n" +
                "    vec4 color = texture2D(" + UNIFORM_TEXTURE0 + ", uv);\n" +
                "    float luma = dot(texture2D(" + UNIFORM_TEXTURE0 + ", center / size).rgb, vec3(0.299, 0.587, 0.114));\n" +
                "    float ink = step(distance(pixel, center), (1.0 - luma) * cell * 0.7);\n" +
                "    gl_FragColor = vec4(mix(color.rgb, vec3(1.0 - ink), strength), color.a);\n";
    }
}
