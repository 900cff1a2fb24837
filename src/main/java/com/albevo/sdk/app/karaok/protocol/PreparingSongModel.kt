/*
 * Pairs a preparing entry, null when absent, with the song_list queue of SelectedSongListModel
 * entries, which defaults to empty.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PreparingSongModel (
    @SerializedName("preparing")
    val preparing: SelectedSongListModel? = null,
    @SerializedName("song_list")
    val songList: List<SelectedSongListModel> = emptyList()
)
