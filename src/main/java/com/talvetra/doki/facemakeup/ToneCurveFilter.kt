/*
 * Applies a tone curve pass whose last curve is bent upward at input 98 by an amount set through
 * intensity.
 */
package com.talvetra.doki.facemakeup

import android.graphics.Point

class ToneCurveFilter : BaseToneCurveFilter(linearCurve, linearCurve, linearCurve, mediumCurve){
    companion object {

        val linearCurve = arrayOf(Point(0, 0), Point(255, 255))
        val mediumCurve = arrayOf(Point(0, 0), Point(98, 98), Point(255, 255))
    }

    var intensity = 0f
        set(value) {
            if (field != value) {
                val defaultPoint = 98;
                // The middle point rises 47 per unit of intensity, so 1 gives (98, 145), 0.5 gives
                // (98, 121) after truncation, and 0 returns the medium curve.
                val curve = arrayOf(Point(0, 0), Point(defaultPoint, (defaultPoint + 47 * value).toInt()), Point(255, 255))
                setCurves(linearCurve, linearCurve, linearCurve, curve)
            }
            field = value
        }

    override fun onDrawFrame() {
        super.onDrawFrame()
    }
}
