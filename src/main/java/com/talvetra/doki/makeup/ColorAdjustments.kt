package com.talvetra.doki.makeup

/**
 * 色彩调整控制接口
 */
interface ColorAdjustments {

    /**
     * 重置色彩调整参数
     */
    fun reset()

    /**
     * 设置对比度
     * @param contrast 对比度值
     */
    fun setContrast(contrast: Float)


    /**
     * 设置锐化
     * @param sharpening 锐化值
     */
    fun setSharpening(sharpening: Float)


    /**
     * 获取锐化
     * @return 锐化值
     */
    fun getSharpening(): Float

    /**
     * 获取饱和度
     * @return 饱和度值
     */
    fun getSaturation(): Float


    /**
     * 设置饱和度
     * @param value 饱和度值
     */
    fun setSaturation(value: Float)

    /**
     * Returns the contrast value set through setContrast; reset clears all the color adjustment
     * values together.
     */
    fun getContrast(): Float
}
