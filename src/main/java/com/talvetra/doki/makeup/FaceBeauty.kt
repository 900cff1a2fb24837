/*
 * Declares per-id float intensities, reset, and access to the backing FaceBeautyParams.
 */
package com.talvetra.doki.makeup

import com.talvetra.doki.media.entity.FaceBeautyParams

interface FaceBeauty {
    fun getIntensity(id: String): Float

    fun reset()

    fun getParams(): FaceBeautyParams

    fun setIntensity(id: String, value: Float)
}
