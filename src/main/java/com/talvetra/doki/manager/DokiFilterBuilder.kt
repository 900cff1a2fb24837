/*
 * Collects an option bitmask and four configuration objects through chained with* setters. build()
 * then replaces every config still null with a default implementation and passes the builder to
 * DokiFilter, which reads these properties.
 */
package com.talvetra.doki.manager

import com.talvetra.doki.makeup.ColorAdjustParams
import com.talvetra.doki.makeup.ColorAdjustments
import com.talvetra.doki.makeup.FaceBeauty
import com.talvetra.doki.makeup.FaceBeautyController
import com.talvetra.doki.makeup.FilterSettings
import com.talvetra.doki.makeup.FilterState
import com.talvetra.doki.makeup.MakeUpControl
import com.talvetra.doki.makeup.MakeupManager

class DokiFilterBuilder {

    /**
     * 63 is 1|2|4|8|0x10|0x20, so by default every filter bit DokiFilter checks is set.
     */
    var options: Int = 63
        private set

    var beautyConfig: FaceBeauty? = null
        private set

    var paramConfig: ColorAdjustments? = null
        private set

    var effectConfig: FilterSettings? = null
        private set

    var faceConfig: MakeUpControl? = null
        private set


    /**
     * Defaults are stored on the builder itself, so calling build twice gives two DokiFilters
     * sharing the same config objects.
     */
    fun build(): DokiFilter {
        if (beautyConfig == null) {
            beautyConfig = FaceBeautyController()
        }

        if (paramConfig == null) {
            paramConfig = ColorAdjustParams()
        }

        if (this.effectConfig == null) {
            effectConfig = FilterState()
        }

        if (faceConfig == null) {
            faceConfig = MakeupManager()
        }

        return DokiFilter(this)
    }

    /**
     * Not validated; 0 produces a chain holding only the pass-through filter.
     */
    fun withOptions(options: Int): DokiFilterBuilder {
        this.options = options
        return this
    }

    fun withEffectConfig(config: FilterSettings): DokiFilterBuilder {
        this.effectConfig = config
        return this
    }

    fun withBeautyConfig(config: FaceBeauty): DokiFilterBuilder {
        this.beautyConfig = config
        return this
    }

    fun withFaceConfig(config: MakeUpControl): DokiFilterBuilder {
        this.faceConfig = config
        return this
    }

    fun withParamConfig(config: ColorAdjustments): DokiFilterBuilder {
        this.paramConfig = config
        return this
    }
}
