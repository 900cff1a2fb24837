package com.albevo.sdk.basic.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "live_comment_lose_like_table")
class LiveLoseLikeCommentModel : Serializable {
    
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    
    /**
     * Ids are Int here, unlike the String dynamicId in the draft table.
     */
    var dynamicId = 0
    var commentId = 0
    var uid = ""
}
