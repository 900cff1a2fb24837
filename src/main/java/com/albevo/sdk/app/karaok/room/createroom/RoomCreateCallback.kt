/*
 * Receives room creation results: the created room's brief and a label, or the failure.
 */
package com.albevo.sdk.app.karaok.room.createroom

import com.albevo.sdk.business.business.live.model.UserBrief

/**
 * 创建房间回调
 */
interface RoomCreateCallback {
    fun roomCreated(roomInfo: UserBrief, label: String)
    fun roomCreateFailed(throwable: Throwable?)
}
