/*
 * Room DAO for search history entries that carry only a key and lastTime. insert overwrites a
 * stored entry that clashes with the new one, and clearHistory deletes every entry.
 */
package com.albevo.live.repository.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.albevo.live.repository.db.local.SearchHistoryLocal;

import java.util.List;

@Dao
public interface SearchHistoryDao {

    /** 最近搜索的在前 */
    @Query("SELECT * FROM SearchHistoryLocal ORDER BY lastTime DESC")
    List<SearchHistoryLocal> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchHistoryLocal history);

    @Query("DELETE FROM SearchHistoryLocal")
    void clearHistory();
}
