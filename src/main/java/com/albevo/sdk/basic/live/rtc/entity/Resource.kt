/*
 * Immutable record of a resource's quality, resource_id, share_token and integer size.
 */
package com.albevo.sdk.basic.live.rtc.entity

import androidx.annotation.Keep

@Keep
data class Resource(val quality: String,
                    val resource_id: String,
                    val share_token: String,
                    val size: Int)
