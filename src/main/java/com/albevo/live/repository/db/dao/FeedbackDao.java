/*
 * Room DAO over the feedback table. findByCategory returns at most the first matching row, or null
 * when none matches, and insert overwrites a stored row that clashes with the new one.
 */
package com.albevo.live.repository.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.albevo.live.repository.db.local.FeedbackLocal;

@Dao
public interface FeedbackDao {

    @Query("SELECT * FROM feedback WHERE category = :category LIMIT 1")
    FeedbackLocal findByCategory(String category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FeedbackLocal feedback);
}
