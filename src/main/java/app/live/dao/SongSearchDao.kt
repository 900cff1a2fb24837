/*
 * Room DAO for song search history: inserts replace on conflict, reads return at most ten rows
 * with the newest lastTime first, and clearing drops every row.
 */
package app.live.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.albevo.sdk.basic.db.model.LiveSongSearchHistoryModel

@Dao
interface SongSearchDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSearchHistory(model: LiveSongSearchHistoryModel?)

    @Query("select * from live_song_search order by lastTime desc limit 10")
    fun getAll(): MutableList<LiveSongSearchHistoryModel>?

    @Query("delete from live_song_search")
    fun clearHistory()
}
