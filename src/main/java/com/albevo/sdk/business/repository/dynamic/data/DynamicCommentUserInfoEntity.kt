package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity
import com.albevo.sdk.business.repository.live.data.UserRoomInfoEntity

/**
 * 个人信息
 */
data class DynamicCommentUserInfoEntity(
    val uid: String, // 用户ID
    val nickname: String, // 昵称
    val gender: Int, // 性别
    val age: Int, // 年龄
    val birthday: String, // 生日
    val avatarSmall: String, // 头像
    val roomInfo: UserRoomInfoEntity?, // 房间信息
) : Entity
