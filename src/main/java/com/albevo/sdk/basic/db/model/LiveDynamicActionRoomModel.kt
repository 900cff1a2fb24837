package com.albevo.sdk.basic.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "live_dynamic_draft_table")
class LiveDynamicActionRoomModel : Serializable {

    /**
     * Leave at 0 before insert so that Room assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * 动态ID
     */
    var dynamicId: String = ""

    var uid = ""

    //动态的草稿内容
    var content: String? = ""

    var imagesResources = ""

    var createTime: Long = 0

}
