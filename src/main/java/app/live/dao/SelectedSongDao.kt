/*
 * Room DAO for ktv_song_selected that lists one uid's selected songs newest selectedTime first,
 * inserts with REPLACE, and deletes by song.
 */
package app.live.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.albevo.sdk.basic.db.model.SelectedSongModel

@Dao
interface SelectedSongDao {
    @Query("SELECT * FROM ktv_song_selected WHERE uid = :uid order by selectedTime desc")
    fun getSelectedSongs(uid: String): MutableList<SelectedSongModel>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSelectedSong(model: SelectedSongModel)

    /**
     * Filters only on songId, so matching rows of every uid are removed.
     */
    @Query("delete from ktv_song_selected WHERE songId = :songId")
    fun deleteSelectedSong(songId: String)
}
