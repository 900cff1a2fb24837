/*
 * Holds a total count plus a song list; both default to zero or empty.
 */
package com.albevo.sdk.basic.live.rtc.entity

import androidx.annotation.Keep

@Keep
data class SongList(
    val total: Int = 0,
    var songs: List<SongInfo> = listOf()
) : Result()
