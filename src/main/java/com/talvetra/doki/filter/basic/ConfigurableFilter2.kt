package com.talvetra.doki.filter.basic

import com.talvetra.doki.makeup.ColorAdjustments

/**
 * Applies a ColorAdjustments configuration to the implementing filter.
 */
interface ConfigurableFilter2 {
    fun applyConfig(config: ColorAdjustments)
}
