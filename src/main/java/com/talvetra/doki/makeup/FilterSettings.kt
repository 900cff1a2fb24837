package com.talvetra.doki.makeup

/**
 * 滤镜控制接口
 */
interface FilterSettings {
    /**
     * 设置当前滤镜模式
     * @param mode 滤镜模式
     */
    fun setMode(mode: String)
    /**
     * 设置滤镜强度
     * @param intensity 强度
     */
    fun setIntensity(intensity: Float)

    /**
     * 获取当前滤镜模式
     * @return 滤镜模式
     */
    fun getMode(): String

    /**
     * 获取滤镜强度
     * @return 强度
     */
    fun getIntensity(): Float
}
