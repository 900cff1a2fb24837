package com.talvetra.doki.filter.basic

/**
 * Receives a strength value to apply to a filter's effect.
 */
interface IntensityAdjustable {
    fun applyIntensity(intensity: Float)
}
