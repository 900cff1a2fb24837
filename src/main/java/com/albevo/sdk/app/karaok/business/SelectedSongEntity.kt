/*
 * One selected-song entry mapped by Gson: key, status, and nullable song and user details read
 * from song_info and userinfo.
 */
package com.albevo.sdk.app.karaok.business

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.albevo.sdk.basic.live.rtc.entity.SongInfo

@Keep
data class SelectedSongEntity(
    val key: String = "",
    val status: Int = 0,
    @SerializedName("song_info")
    val songInfo: SongInfo? = null,
    @SerializedName("userinfo")
    val userInfo: UserInfo? = null,
) {
}
