/*
 * Holds one user's profile fields and follow state; of all fields only isMutualFollow and isFollow
 * are var, so they can change in place after construction.
 */
package com.albevo.sdk.business.business.main.model

import com.albevo.sdk.business.business.live.model.UserRoomInfoModel

data class FansFollowModel(
    val avatarSmall: String = "",
    val city: String = "",
    val gender: Int = 0,
    val age: Int = 0,
    val grade: List<GradeModel> = emptyList(),
    val nickName: String = "",
    val uid: String = "",
    var isMutualFollow: Boolean = false,
    var isFollow: Boolean = false,
    val type: Int = 0,
    val userRoomInfoModel: UserRoomInfoModel? = null
)
