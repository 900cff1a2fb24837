package app.live.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.albevo.sdk.basic.db.model.LiveDynamicActionRoomModel

/**
 * Room DAO for drafts; replace on insert means a row with the same primary key is overwritten.
 */
@Dao
interface DynamicDraftDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDraft(model: LiveDynamicActionRoomModel)

    /**
     * The MAX subquery is not filtered by uid, so this returns a row only if the uid owns the
     * newest draft table-wide.
     */
    @Query("SELECT * FROM live_dynamic_draft_table WHERE uid = :uid and createTime = (select MAX(createTime) from  live_dynamic_draft_table)")
    fun getDraftByUid(uid: String): LiveDynamicActionRoomModel?

    @Query("delete from live_dynamic_draft_table WHERE dynamicId = :dynamicId")
    fun deleteDraftByDynamicId(dynamicId: String)

    /**
     * Clears every draft for the uid in one statement.
     */
    @Query("delete from live_dynamic_draft_table WHERE uid = :uid")
    fun deleteDraftsByUid(uid: String)
}
