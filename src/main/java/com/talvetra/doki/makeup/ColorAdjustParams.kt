package com.talvetra.doki.makeup

class ColorAdjustParams : ColorAdjustments {

    override var contrast: Float = 0f
    override var saturation: Float = 1f
    override var sharpening: Float = 1f

    /**
     * Reset returns every value to its starting value: saturation and sharpening 1, contrast 0.
     */
    override fun reset() {
        saturation = 1f
        sharpening = 1f
        contrast = 0f
    }
}
