/*
 * Holds a song's duration, integer flags, Resource list and token fields, and inherits code and
 * message from Result.
 */
package com.albevo.sdk.basic.live.rtc.entity

import androidx.annotation.Keep

/**
 * code and message are not constructor parameters, so equals, hashCode, toString and copy ignore
 * them.
 */
@Keep
data class SongDetail(val duration: Long = 0, val has_original: Int=0,
                      val is_accompany: Int=0, val resources: List<Resource> = emptyList(),
                      val resources_size: Int=0,val song_id: String="",
                      val token_ttl: Int=0, val krc_token:String=""):Result()
