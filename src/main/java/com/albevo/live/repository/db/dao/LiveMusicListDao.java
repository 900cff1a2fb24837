/*
 * Room DAO for the saved music list, keyed by code. findCodeByCode is a presence check,
 * deleteByCode removes one song, and both inserts overwrite a song already stored under the same
 * code.
 */
package com.albevo.live.repository.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.albevo.live.repository.db.local.LiveMusicListItemLocal;

import java.util.List;

@Dao
public interface LiveMusicListDao {

    /** 已保存时返回该 code，否则 null */
    @Query("SELECT code FROM live_music_list WHERE code = :code")
    String findCodeByCode(String code);

    @Query("DELETE FROM live_music_list WHERE code = :code")
    void deleteByCode(String code);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LiveMusicListItemLocal> items);

    /**
     * Saving a song that is already listed replaces its row, so name, url, path, local and
     * duration all take the new values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LiveMusicListItemLocal item);

    @Query("SELECT * FROM live_music_list")
    List<LiveMusicListItemLocal> getAll();
}
