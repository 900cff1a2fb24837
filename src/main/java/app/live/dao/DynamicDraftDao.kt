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
     * The MAX subquery is filtered by uid, so this returns the newest draft owned by the
     * uid.
     */
    @Query("SELECT * FROM live_dynamic_draft_table WHERE uid = :uid and createTime = (select MAX(createTime) from  live_dynamic_draft_table WHERE uid = :uid)")
    fun getDraftByUid(uid: String): LiveDynamicActionRoomModel?

    @Query("delete from live_dynamic_draft_table WHERE dynamicId = :dynamicId")
    fun deleteDraftByDynamicId(dynamicId: String)

    /**
     * Clears every draft for the uid in one statement.
     */
    @Query("delete from live_dynamic_draft_table WHERE uid = :uid")
    fun deleteDraftsByUid(uid: String)
}
