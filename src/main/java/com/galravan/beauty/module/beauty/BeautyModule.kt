/*
 * Extends EffectModule so that each beauty adjustment type gets its own intensity, annotated from
 * -1 to 1.
 */
package com.galravan.beauty.module.beauty

import androidx.annotation.FloatRange
import com.galravan.beauty.engine.EffectModule

interface BeautyModule : EffectModule {

    fun setBeautyIntensity(type: SimpleBeautyType, @FloatRange(from = -1.0, to = 1.0) value: Float)


}
