/*
 * Holds one seat's fields as received and turns them into a SeatModel through convert(), which
 * copies index, mic status and seat status and builds a ProtocolUserModel from userinfo.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep

import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel

@Keep
data class SeatModelV2(
    val seat: Int,
    val heart:  String,
    val seat_status: Int,
    val mic_status: Int,
    var userinfo: Userinfo?
){
    val index: Int
        get() = seat

    /**
     * A mic_status of 2 counts as muted; every other value reads as not muted.
     */
    val isMute: Boolean
        get() = mic_status == 2

    fun convert(): SeatModel {
        val seatModel = SeatModel()
        seatModel.index = seat
        seatModel.micStatus = mic_status
        seatModel.status = seat_status
        // When userinfo is null, protocolUserModel is never assigned and heart is not carried
        // over.
        if (userinfo != null){
            val protocalUserModel = ProtocolUserModel()
            protocalUserModel.userID = userinfo!!.uid
            protocalUserModel.userName = userinfo!!.nickname
            protocalUserModel.avatar = userinfo!!.avatar_small
            protocalUserModel.avatarPendant = userinfo!!.avatar_pendant
            protocalUserModel.heart = this.heart
            seatModel.protocolUserModel = protocalUserModel
        }
        return seatModel
    }
}
