/*
 * Room DAO over live_dynamic_lose_like_table that replaces rows on conflict, lists every row of
 * one uid, and clears the table for all users at once.
 */
package app.live.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel

@Dao
interface LoseLikeDynamicDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLoseLikeDynamic(model: LiveLoseLikeDynamicModel)

    @Query("SELECT * FROM live_dynamic_lose_like_table WHERE uid = :uid ")
    fun getLoseLikeDynamics(uid: String): MutableList<LiveLoseLikeDynamicModel>?

    @Query("delete from live_dynamic_lose_like_table")
    fun clearLoseLikeDynamics()
}
