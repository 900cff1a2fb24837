/*
 * Mutable pair of a nullable userId and an integer volume, defaulting to null and 0.
 */
package com.albevo.sdk.basic.live.rtc.entity

import androidx.annotation.Keep

@Keep
data class RTCVolumeInfo(var userId:String? = null,var volume:Int = 0)
