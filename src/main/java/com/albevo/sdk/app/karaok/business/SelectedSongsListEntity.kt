/*
 * Selected songs from song_list with a timestamp, which alone must be passed explicitly.
 */
package com.albevo.sdk.app.karaok.business

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SelectedSongsListEntity(
    @SerializedName("song_list")
    val songList: List<SelectedSongEntity> = listOf(),
    val timestamp: Long,
) {

}
