package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity
import com.albevo.sdk.business.repository.live.data.UserRoomInfoEntity

/**
 * 动态用户
 */
data class UserDynamicUserInfoEntity(
    val uid: String = "",
    val nickname: String = "",
    val gender: Int = 0,
    val age: Int = 0,
    val birthday: String = "",
    val city: String = "",
    val avatarSmall: String = "",
    val roomInfo: UserRoomInfoEntity?
) : Entity
