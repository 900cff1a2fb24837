/*
 * Extends EffectModule with a lookup-table filter that is loaded from a path, weighted by
 * intensity and cleared.
 */
package com.galravan.beauty.engine.filter

import androidx.annotation.FloatRange
import com.galravan.beauty.engine.EffectModule

interface FilterModule : EffectModule {

    /**
     * The annotation limits intensity to 0 through 1, where 0 is the lower bound.
     */
    fun setIntensity(@FloatRange(from = 0.0, to = 1.0) value: Float)

    fun loadLut(path: String)

    fun clear()
}
