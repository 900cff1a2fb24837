/*
 * Carries play and lyric URLs, read by Gson from play_url and lyric_url, each defaulting to empty.
 */
package com.albevo.sdk.business.repository.live.data

import com.google.gson.annotations.SerializedName
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class SongDownLoadEntity(
    @SerializedName("play_url")
    val playUrl: String = "",
    @SerializedName("lyric_url")
    val lyricUrl: String = ""
) : Entity
