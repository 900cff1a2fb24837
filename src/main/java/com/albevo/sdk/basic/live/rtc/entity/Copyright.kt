/*
 * Immutable value pairing two integers, recording and song_lyric.
 */
package com.albevo.sdk.basic.live.rtc.entity

import androidx.annotation.Keep

@Keep
data class Copyright(val recording: Int, val song_lyric: Int)
