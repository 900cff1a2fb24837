/*
 * Produces a radial prism-like colour split. Pixels farther than a fixed radius from the image
 * centre are replaced by a weighted average of samples taken along the tangent direction, each
 * quarter of the samples tinted toward a different colour. Kotlin builds the GLSL source, splicing
 * in helper functions and tap-count constants, and passShaderValues sends fixed radius, refraction
 * and strength each frame.
 */
package com.talvetra.doki.filter.ghosting

import android.opengl.GLES20

class PrismRefractionFilter : project.android.imageprocessing.group.Filter() {

    private var radiusLocation = 0
    private var refractionLocation = 0
    private var strengthLocation = 0
    private val radiusName = "radius"
    private val refractionName = "refraction"
    private val strengthName = "strength"

    override fun getFragmentShader(): String {
        // Kotlin constants are interpolated as text; STEP_NORMAL goes in as 4.0 because GLSL ES
        // 1.00 does not convert int to float. Example at corner (1,1): dis is 0.707, minus radius
        // 0.3 gives 0.407, and times 0.15 and 0.5 gives func 0.0305. foo is 3 x func, 0.092, so
        // taps is 16. The loop adds 0.25 and takes four samples each time, 16 in all, with fscale
        // 0.125. Each channel is kept by 8 weights, so a flat colour comes back unchanged.
        return """precision highp float;
uniform sampler2D inputImageTexture0;
varying vec2 textureCoordinate;
uniform float radius;
uniform float refraction;
uniform float strength;

${prismDistanceSource()}
${sqrSource()}
${applyWeightSource()}
void main() {
    vec2 p = textureCoordinate;
    vec2 v = p - vec2(0.5, 0.5);
    float dis = prism_distance(v);
    if (dis < radius || strength == 0.0) {
        gl_FragColor = texture2D(inputImageTexture0, p);
        return;
    }
    v = normalize(v);
    v = vec2(-v.y, v.x);
    dis -= radius;
    float func = dis * refraction * strength;
    float len0 = func * 1.0;
    float len1 = func * 4.0;
    vec2 p0 = vec2(p - v * len0);
    vec2 p1 = vec2(p - v * len1);
    float foo = distance(p0, p1);
    int taps = ${HIGHEST_TAPS};
    if (foo < 0.01) {
        taps = ${LOWEST_TAPS};
    } else if (foo < 0.04) {
        taps = ${NORMAL_TAPS};
    } else if (foo < 0.1) {
        taps = ${HIGH_TAPS};
    } else {
        taps = ${HIGHEST_TAPS};
    }
    float step_ = 1.0 / float(taps);
    float fscale = step_ * 2.0;
    vec3 final = vec3(0.0);
    for (float i = 0.0; i < 1.0; i += step_ * ${STEP_NORMAL.toFloat()}) {
        float i0 = i + step_ * 0.0;
        float i1 = i + step_ * 1.0;
        float i2 = i + step_ * 2.0;
        float i3 = i + step_ * 3.0;
        float len0 = func * sqr(1.0 + i0);
        float len1 = func * sqr(1.0 + i1);
        float len2 = func * sqr(1.0 + i2);
        float len3 = func * sqr(1.0 + i3);
        vec3 col0 = texture2D(inputImageTexture0, vec2(p - v * len0)).rgb;
        vec3 col1 = texture2D(inputImageTexture0, vec2(p - v * len1)).rgb;
        vec3 col2 = texture2D(inputImageTexture0, vec2(p - v * len2)).rgb;
        vec3 col3 = texture2D(inputImageTexture0, vec2(p - v * len3)).rgb;
        final += apply_weight(i0, col0);
        final += apply_weight(i1, col1);
        final += apply_weight(i2, col2);
        final += apply_weight(i3, col3);
    }
    final *= fscale;
    gl_FragColor = vec4(final.rgb, 1.0);
}
"""
    }

    override fun initShaderHandles() {
        super.initShaderHandles()

        radiusLocation = GLES20.glGetUniformLocation(programHandle, radiusName)
        refractionLocation = GLES20.glGetUniformLocation(programHandle, refractionName)
        strengthLocation = GLES20.glGetUniformLocation(programHandle, strengthName)
    }

    override fun passShaderValues() {
        super.passShaderValues()

        // Fixed values: pixels within 0.3 of the centre pass through, and strength 0.5 halves
        // every sample offset.
        GLES20.glUniform1f(radiusLocation, .3f)
        GLES20.glUniform1f(refractionLocation, .15f)
        GLES20.glUniform1f(strengthLocation, .5f)
    }

    private fun applyWeightSource(): String {
        // Each channel is kept by exactly two of the four quarter masks, which is why fscale
        // doubles the 1/taps step.
        return """vec3 apply_weight(float i, vec3 col) {
   if (i < 0.25) {
       col *= vec3(0.0, 0.0, 1.0);
   } else if (i < 0.5) {
       col *= vec3(0.0, 1.0, 1.0);
   } else if (i < 0.75) {
       col *= vec3(1.0, 1.0, 0.0);
   } else {
       col *= vec3(1.0, 0.0, 0.0);
   }
   return col;
}
"""
    }

    private fun prismDistanceSource(): String {
        // Plain Euclidean length, so the untouched region is a circle about the centre.
        return """float prism_distance(vec2 v) {
   return length(v);
}
"""
    }

    private fun sqrSource(): String {
        return """float sqr(float a) {
   return a * a;
}
"""
    }

    companion object {
        /**
         * Tap counts are picked by foo against 0.01, 0.04 and 0.1; with LOWEST_TAPS 4 the loop
         * runs once, with i0 to i3 at 0, 0.25, 0.5 and 0.75.
         */
        private const val HIGHEST_TAPS = 32
        private const val HIGH_TAPS = 16
        private const val NORMAL_TAPS = 8
        private const val LOWEST_TAPS = 4

        /**
         * Samples per loop iteration; the shader body takes exactly four, so changing this alone
         * would skip or overlap samples.
         */
        private const val STEP_NORMAL = 4
    }
}
