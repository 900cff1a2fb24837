/*
 * Returns a newly built two-element array of model resource names on every call.
 */
package com.mm.beauty.pipeline

/**
 * The beauty engine's model resources: face alignment first, then face detection.
 */
object FaceBeautyEngine {

    @JvmStatic
    fun modelNames(): Array<String> = arrayOf("mmcv_android_fa_model", "mmcv_android_fd_240_small_model")
}
