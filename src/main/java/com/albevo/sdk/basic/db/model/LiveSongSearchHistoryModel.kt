/*
 * Room entity for song search history, with one row per distinct key and its lastTime.
 */
package com.albevo.sdk.basic.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "live_song_search")
class LiveSongSearchHistoryModel : Serializable {

    @PrimaryKey
    var key: String = ""
    var lastTime: Long = 0

}
