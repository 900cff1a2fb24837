package com.talvetra.doki.beauty

import com.talvetra.doki.filter.basic.ConfigurableFilter2
import com.talvetra.doki.makeup.ColorAdjustments
import project.android.imageprocessing.shaderfilter.h0

class FaceBeautyConfigFilter : h0(), ConfigurableFilter2 {

    /**
     * Toggles the effect off with q(false) or on with q(true), then pushes sharpening, saturation
     * and contrast through r, s and p.
     */
    override fun applyConfig(config: ColorAdjustments) {
        if (config.sharpening == 1f && config.sharpening == 1f && config.sharpening == 0f) {
            q(false)
        } else {
            q(true)
            r(config.sharpening)
            s(config.saturation)
            p(config.contrast)
        }
    }
}
