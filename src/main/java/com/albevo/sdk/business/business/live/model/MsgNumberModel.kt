/*
 * Mutable record of send and receive counts between two user ids.
 */
package com.albevo.sdk.business.business.live.model

data class MsgNumberModel(
    var uidKey : String = "",
    var curUid : String = "",
    var toUid : String = "",
    var sendNumber : Int = 0,
    var recNumber : Int = 0
)
