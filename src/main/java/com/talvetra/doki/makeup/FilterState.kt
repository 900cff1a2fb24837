/*
 * Keeps a filter mode and intensity in memory and stores whatever values arrive without checking
 * them. Intensity starts at 0.6.
 */
package com.talvetra.doki.makeup

/**
 * 滤镜状态实现类
 */
class FilterState : FilterSettings {
    private var mode: String = ""
    private var intensity: Float = 0.6f

    override fun setMode(mode: String) {
        this.mode = mode
    }

    override fun setIntensity(intensity: Float) {
        this.intensity = intensity
    }

    override fun getMode(): String {
        return mode
    }

    override fun getIntensity(): Float {
        return intensity
    }
}
