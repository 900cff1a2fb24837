/*
 * Brightens each pixel along a log curve whose strength follows the intensity. The value is stored
 * on the CPU side and uploaded as a uniform on each frame.
 */
package com.talvetra.doki.filter.beauty.skin

import android.opengl.GLES20
import com.talvetra.doki.filter.basic.IntensityParam
import project.android.imageprocessing.group.Filter

/**
 * Whitens the skin: lifts the brightness along a log curve, by the intensity (0 leaves the frame
 * as it is).
 */
class SkinFilter : Filter(), IntensityParam {
    private var intensity = 0f
    private var intensityHandle = 0

    override fun setIntensity(intensity: Float) {
        this.intensity = intensity
    }

    /**
     * For example, intensity 1 gives beta 5, so a channel value of 0.5 maps to log(3)/log(5),
     * about 0.68. The max() keeps the divisor non-zero, and step() returns the original colour
     * when intensity is below 0.001.
     */
    override fun getFragmentShader(): String {
        return """precision mediump float;
uniform sampler2D $UNIFORM_TEXTURE0;
varying vec2 $VARYING_TEXCOORD;
uniform float intensity;
void main() {
    vec4 color = texture2D($UNIFORM_TEXTURE0, $VARYING_TEXCOORD);
    float beta = 1.0 + 4.0 * intensity;
    vec3 white = log(color.rgb * (beta - 1.0) + 1.0) / log(max(beta, 1.001));
    gl_FragColor = vec4(mix(color.rgb, white, step(0.001, intensity)), color.a);
}
"""
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        intensityHandle = GLES20.glGetUniformLocation(programHandle, "intensity")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glUniform1f(intensityHandle, intensity)
    }
}
