/*
 * Blurs each pixel with a colour-weighted average of a 5x5 grid of samples spaced two texels
 * apart, then mixes that average in by level. level starts at the constructor value, 0.4 by
 * default with a no-argument constructor for Java, and each update replaces it with the first
 * face's skin_smooth. An empty collection leaves it as it is.
 */
package com.talvetra.doki.filter.beauty.skin

import android.opengl.GLES20
import com.talvetra.doki.filter.basic.FaceParametersConsumer
import com.talvetra.doki.media.entity.FaceParameter
import project.android.imageprocessing.group.Filter

/**
 * Smooths the skin: averages the neighbours that are close in colour to the pixel, so edges stay
 * sharp, and mixes the result in by the level. The level follows the skin setting of the first
 * face; without faces it keeps the level it has.
 */
class SkinSmoothFilter @JvmOverloads constructor(private var level: Float = 0.4f) : Filter(),
    FaceParametersConsumer {
    private var levelHandle = 0
    private var texelHandle = 0

    override fun updateFaceParameters(faceParameters: Collection<FaceParameter>) {
        faceParameters.firstOrNull()?.let { level = it.xCameraWarpLevelParams.skin_smooth }
    }

    /**
     * Samples reach 4 texels each way, and a neighbour's weight falls from 1 at equal colour to 0
     * at an RGB distance of 0.25, for example 0.6 at 0.1. The centre pixel counts twice, once as
     * the starting sum and once in the grid.
     */
    override fun getFragmentShader(): String {
        return """precision mediump float;
uniform sampler2D $UNIFORM_TEXTURE0;
varying vec2 $VARYING_TEXCOORD;
uniform float level;
uniform vec2 texel;
void main() {
    vec4 color = texture2D($UNIFORM_TEXTURE0, $VARYING_TEXCOORD);
    vec3 sum = color.rgb;
    float weight = 1.0;
    for (float x = -2.0; x <= 2.0; x += 1.0) {
        for (float y = -2.0; y <= 2.0; y += 1.0) {
            vec3 c = texture2D($UNIFORM_TEXTURE0, $VARYING_TEXCOORD + vec2(x, y) * texel * 2.0).rgb;
            float w = 1.0 - clamp(distance(c, color.rgb) * 4.0, 0.0, 1.0);
            sum += c * w;
            weight += w;
        }
    }
    gl_FragColor = vec4(mix(color.rgb, sum / weight, clamp(level, 0.0, 1.0)), color.a);
}
"""
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        levelHandle = GLES20.glGetUniformLocation(programHandle, "level")
        texelHandle = GLES20.glGetUniformLocation(programHandle, "texel")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glUniform1f(levelHandle, level)
        // One texel in texture coordinates; while a size is 0 every sample reads the pixel itself,
        // so the output equals the input.
        GLES20.glUniform2f(texelHandle, if (width > 0) 1f / width else 0f, if (height > 0) 1f / height else 0f)
    }
}
