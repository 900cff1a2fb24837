package com.talvetra.doki.filter.basic

/**
 * Sets a strength value directly, separate from applyIntensity.
 */
interface IntensityParam {
    fun setIntensity(intensity: Float)
}
