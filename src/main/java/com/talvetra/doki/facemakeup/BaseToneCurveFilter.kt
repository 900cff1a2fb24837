/*
 * Builds a 256-entry table per channel by composing that channel's spline with the shared one,
 * stores it as a 256x1 RGBA texture, and has the shader look each channel up there. setCurves may
 * run on any thread: it fills curveData under a lock and raises curveChanged, and passShaderValues
 * uploads the table on the next draw. The texture is created on the first draw and deleted in
 * destroy, after which a further draw creates and fills it again.
 */
package com.talvetra.doki.facemakeup

import android.graphics.Point
import android.opengl.GLES20
import project.android.imageprocessing.group.Filter
import java.nio.ByteBuffer

/**
 * Maps every pixel through tone curves: each channel through its own curve, then through the
 * curve shared by all three. A curve is given as control points on 0..255, joined by a natural
 * cubic spline; the four curves are baked into a 256x1 texture read by the shader.
 */
open class BaseToneCurveFilter(
    red: Array<Point>,
    green: Array<Point>,
    blue: Array<Point>,
    rgb: Array<Point>
) : Filter() {

    /**
     * Holds four bytes per input value: the composed red, green and blue curves and an alpha of
     * 255; the lock on it keeps an upload from reading a half-written table.
     */
    private val curveData = ByteArray(256 * 4)
    private var curveTexture = 0
    private var curveLocation = 0

    /**
     * Volatile so a change made on another thread is seen by the next draw.
     */
    @Volatile
    private var curveChanged = false

    init {
        setCurves(red, green, blue, rgb)
    }

    /**
     * Takes effect on the next drawn frame.
     */
    fun setCurves(red: Array<Point>, green: Array<Point>, blue: Array<Point>, rgb: Array<Point>) {
        val redCurve = curveOf(red)
        val greenCurve = curveOf(green)
        val blueCurve = curveOf(blue)
        val rgbCurve = curveOf(rgb)
        synchronized(curveData) {
            for (i in 0 until 256) {
                // Indexing rgbCurve by another curve's output stays in range because curveOf
                // clamps to 0..255. For example, red 128 -> 160 and rgb 160 -> 170 store 170 at
                // entry 128, uploaded as an unsigned byte.
                curveData[i * 4] = rgbCurve[redCurve[i]].toByte()
                curveData[i * 4 + 1] = rgbCurve[greenCurve[i]].toByte()
                curveData[i * 4 + 2] = rgbCurve[blueCurve[i]].toByte()
                curveData[i * 4 + 3] = 255.toByte()
            }
            curveChanged = true
        }
    }

    override fun getFragmentShader(): String {
        return "precision mediump float;\n" +
                "uniform sampler2D $UNIFORM_TEXTURE0;\n" +
                "uniform sampler2D toneCurveTexture;\n" +
                "varying vec2 $VARYING_TEXCOORD;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D($UNIFORM_TEXTURE0, $VARYING_TEXCOORD);\n" +
                "    float r = texture2D(toneCurveTexture, vec2(color.r, 0.5)).r;\n" +
                "    float g = texture2D(toneCurveTexture, vec2(color.g, 0.5)).g;\n" +
                "    float b = texture2D(toneCurveTexture, vec2(color.b, 0.5)).b;\n" +
                "    gl_FragColor = vec4(r, g, b, color.a);\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        curveLocation = GLES20.glGetUniformLocation(programHandle, "toneCurveTexture")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        if (curveTexture == 0) {
            val ids = IntArray(1)
            GLES20.glGenTextures(1, ids, 0)
            curveTexture = ids[0]
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            // A new texture is empty, so the table must be uploaded even if an earlier, deleted
            // texture already held it.
            curveChanged = true
        }
        // Unit 1 must match the 1 given to the sampler uniform below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture)
        if (curveChanged) {
            synchronized(curveData) {
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(curveData))
                curveChanged = false
            }
        }
        GLES20.glUniform1i(curveLocation, 1)
    }

    override fun destroy() {
        super.destroy()
        if (curveTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(curveTexture), 0)
            curveTexture = 0
        }
    }

    companion object {

        /**
         * The curve's value at 0..255; outside the first and last control point it stays flat.
         */
        @JvmStatic
        fun curveOf(points: Array<Point>): IntArray {
            val sorted = points.sortedBy { it.x }
            val n = sorted.size
            val xs = DoubleArray(n) { sorted[it].x.toDouble() }
            val ys = DoubleArray(n) { sorted[it].y.toDouble() }
            // Second derivatives of the natural spline, zero at both ends.
            val m = DoubleArray(n)
            val u = DoubleArray(n)
            // Forward sweep of the tridiagonal system; with fewer than three points it does
            // nothing, so all m stay 0 and the curve is straight or flat.
            for (i in 1 until n - 1) {
                val sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1])
                val p = sig * m[i - 1] + 2.0
                m[i] = (sig - 1.0) / p
                val slope = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1])
                u[i] = (6.0 * slope / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p
            }
            if (n > 0) {
                m[n - 1] = 0.0
            }
            // Back substitution, in which m[k + 1] is already final when m[k] is computed.
            for (k in n - 2 downTo 0) {
                m[k] = m[k] * m[k + 1] + u[k]
            }
            val curve = IntArray(256)
            var lo = 0
            // x only grows, so lo only moves forward across the whole table.
            for (x in 0 until 256) {
                val y = when {
                    n == 0 -> x.toDouble()
                    // For example, a first point at (16, 20) maps every x from 0 to 16 to 20.
                    x <= xs[0] -> ys[0]
                    x >= xs[n - 1] -> ys[n - 1]
                    else -> {
                        while (x > xs[lo + 1]) {
                            lo++
                        }
                        val hi = lo + 1
                        val h = xs[hi] - xs[lo]
                        val a = (xs[hi] - x) / h
                        val b = (x - xs[lo]) / h
                        // At a control point the cubic terms vanish: for points (0,0), (128,160),
                        // (255,255), x = 128 gives a = 0, b = 1 and y = 160.
                        a * ys[lo] + b * ys[hi] + ((a * a * a - a) * m[lo] + (b * b * b - b) * m[hi]) * h * h / 6.0
                    }
                }
                // Rounds to the nearest integer and clamps, since the spline can overshoot between
                // points.
                curve[x] = Math.round(y).toInt().coerceIn(0, 255)
            }
            return curve
        }
    }
}
