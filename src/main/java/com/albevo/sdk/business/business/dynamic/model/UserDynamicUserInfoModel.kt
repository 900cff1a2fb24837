/*
 * Holds a user's profile details together with their room info.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.business.business.live.model.UserRoomInfoModel

/**
 * All parameters default, allowing construction without arguments.
 */
data class UserDynamicUserInfoModel(
    var uid: String = "",
    var nickname: String = "",
    var gender: Int = 0,
    var age: Int = 0,
    var birthday: String = "",
    var city: String = "",
    var avatarSmall: String = "",
    var roomInfo: UserRoomInfoModel = UserRoomInfoModel()
)
