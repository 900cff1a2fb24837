/*
 * Single-method callback that receives one message of type T together with a UserInfo.
 */
package com.albevo.sdk.basic.live.dispatcher

import com.albevo.sdk.basic.live.model.base.RoomModels.UserInfo

fun interface MsgObserver<T> {
    fun onMessage(msg: T, userInfo: UserInfo)
}
