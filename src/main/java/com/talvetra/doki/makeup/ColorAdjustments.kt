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
     * 对比度
     */
    var contrast: Float


    /**
     * 锐化
     */
    var sharpening: Float

    /**
     * 饱和度
     */
    var saturation: Float
}
