/*
 * Mutable record of a songId with Long progress and duration, both defaulting to 0.
 */
package com.albevo.sdk.basic.live.rtc.entity

import androidx.annotation.Keep

@Keep
data class SEIEntity(var songId:String="",var progress:Long = 0,var duration:Long = 0)
