/*
 * Describes one selected song entry by key, status, song_info and userinfo, defaulting to an empty
 * key, status 0 and null objects.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.albevo.sdk.basic.live.rtc.entity.SongInfo

@Keep
data class SelectedSongListModel(
    val key: String = "",
    val status: Int = 0,
    @SerializedName("song_info")
    val songInfo: SongInfo? = null,
    @SerializedName("userinfo")
    val userInfo:  Userinfo? = null
)
