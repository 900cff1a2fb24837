/*
 * Wraps a timestamped list of MultiModel items read from the song_list JSON key, which defaults to
 * empty.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.albevo.sdk.widgets.recycler.item.MultiModel

@Keep
data class MultiSelectedSongsListModel(
    @SerializedName("song_list")
    val songList: List<MultiModel> = emptyList(),
    val timestamp: Long
)
