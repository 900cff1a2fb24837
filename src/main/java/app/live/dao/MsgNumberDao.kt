/*
 * Room DAO for message counters: inserts use REPLACE on conflict, and the lookup by uidKey returns
 * at most one row, or null when none matches.
 */
package app.live.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.albevo.sdk.basic.db.model.LiveMsgNumberModel

@Dao
interface MsgNumberDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMsgNumber(model: LiveMsgNumberModel)

    @Query("select * from live_msg_number where uidKey= :uidKey limit 1")
    fun getMsgNumberByKey(uidKey: String): LiveMsgNumberModel?
}
