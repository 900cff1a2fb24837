/*
 * Room entity holding received and sent counts per row, keyed by uidKey, with curUid and toUid
 * stored beside them.
 */
package com.albevo.sdk.basic.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "live_msg_number")
class LiveMsgNumberModel : Serializable {
    //接收的数量
    var recNumber = 0

    //发出的数量
    var sendNumber = 0

    @PrimaryKey
    var uidKey = ""

    var curUid = ""

    var toUid = ""
}
