/*
 * Room DAO for live_comment_lose_like_table that replaces rows on conflict, reads the rows
 * matching both a uid and an Int dynamicId, and can empty the whole table.
 */
package app.live.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.albevo.sdk.basic.db.model.LiveLoseLikeCommentModel

@Dao
interface LoseLikeCommentDao {

    /**
     * REPLACE removes a conflicting row before inserting, so re-inserting the same key leaves one
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLoseLikeComment(model: LiveLoseLikeCommentModel)

    @Query("SELECT * FROM live_comment_lose_like_table WHERE uid = :uid  and  dynamicId = :dynamicId ")
    fun getLoseLikeComments(
        uid: String,
        dynamicId: Int
    ): MutableList<LiveLoseLikeCommentModel>?

    @Query("delete from live_comment_lose_like_table")
    fun clearLoseLikeComments()
}
