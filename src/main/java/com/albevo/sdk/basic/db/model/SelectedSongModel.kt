/*
 * Room entity for ktv_song_selected, with one row per songId holding an optional uid, optional
 * content and the selection time.
 */
package com.albevo.sdk.basic.db.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "ktv_song_selected")
class SelectedSongModel {

    @PrimaryKey
    var songId = ""
    var uid: String? = null
    var selectedTime: Long = 0
    var content: String? = null

}
