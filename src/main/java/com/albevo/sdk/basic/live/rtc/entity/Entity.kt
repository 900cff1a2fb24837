/*
 * Bundles an integer code, message, request_id and an untyped nullable data payload that callers
 * must cast.
 */
package com.albevo.sdk.basic.live.rtc.entity

import androidx.annotation.Keep

@Keep
data class Entity(val code: Int,
                  val data: Any?,
                  val message: String,
                  val request_id: String)
