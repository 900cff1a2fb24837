package com.albevo.sdk.basic.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "live_dynamic_lose_like_table")
class LiveLoseLikeDynamicModel : Serializable {
    
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    
    //动态ID
    var dynamicId = 0
    
    var uid = ""
}
