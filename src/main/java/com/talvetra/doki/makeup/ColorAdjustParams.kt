package com.talvetra.doki.makeup

class ColorAdjustParams : ColorAdjustments {

    override var contrast: Float = 0f
    override var saturation: Float = 1f
    override var sharpening: Float = 1f

    /**
     * After reset, saturation and sharpening are 0, not their starting value of 1.
     */
    override fun reset() {
        saturation = 0f
        sharpening = 0f
        contrast = 0f
    }
}
