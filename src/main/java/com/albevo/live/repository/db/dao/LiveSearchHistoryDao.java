/*
 * Room DAO for live search history entries, each carrying a key, a link and lastTime. insert
 * overwrites a stored entry that clashes with the new one, and clearHistory deletes every entry at
 * once.
 */
package com.albevo.live.repository.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.albevo.live.repository.db.local.LiveSearchHistoryLocal;

import java.util.List;

@Dao
public interface LiveSearchHistoryDao {

    /** 最近搜索的在前 */
    @Query("SELECT * FROM LiveSearchHistoryLocal ORDER BY lastTime DESC")
    List<LiveSearchHistoryLocal> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LiveSearchHistoryLocal history);

    @Query("DELETE FROM LiveSearchHistoryLocal")
    void clearHistory();
}
