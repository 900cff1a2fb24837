/*
 * Drives a color-adjust shader from makeup color settings, switching the pass off when the
 * incoming values match its neutral combination.
 */
package com.talvetra.doki.beauty

import com.talvetra.doki.filter.basic.ConfigurableFilter2
import com.talvetra.doki.makeup.ColorAdjustments
import project.android.imageprocessing.shaderfilter.ColorAdjustFilter

class FaceBeautyConfigFilter : ColorAdjustFilter(), ConfigurableFilter2 {

    /**
     * Toggles the effect off or on, then pushes sharpening, saturation and contrast.
     */
    override fun applyConfig(config: ColorAdjustments) {
        // Only this exact float combination disables the pass, so a saturation of 0.999 still
        // enables it and pushes all three values.
        if (config.saturation == 1f && config.contrast == 0f && config.sharpening == 0f) {
            setEnabled(false)
        } else {
            setEnabled(true)
            setSharpen(config.sharpening)
            setSaturation(config.saturation)
            setContrast(config.contrast)
        }
    }
}
