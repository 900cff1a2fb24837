/*
 * Wraps a timestamped list of SelectedSongListModel entries read from the song_list JSON key.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SelectedSongsListModel(
    @SerializedName("song_list")
    val songList: List<SelectedSongListModel> = emptyList(),
    val timestamp: Long
)
