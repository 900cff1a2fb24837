/*
 * Holds a commenting user's profile. Every field has a non-null default, including a fresh
 * UserRoomInfoModel, so a no-argument instance is fully usable.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.business.business.live.model.UserRoomInfoModel

/**
 * 评论用户信息数据模型
 */
data class CommentUserInfo(
    var uid: String = "",
    var nickname: String = "",
    var gender: Int = 0,
    var age: Int = 0,
    var birthday: String = "",
    var avatarSmall: String = "",
    var roomInfo: UserRoomInfoModel = UserRoomInfoModel()
) {
    /**
     * Replaces the generated data-class text and labels the output DynamicCommentUserInfoModel
     * instead of the class name.
     */
    override fun toString(): String {
        return "DynamicCommentUserInfoModel(uid=$uid, nickname=$nickname, gender=$gender, age=$age, birthday=$birthday, avatarSmall=$avatarSmall, roomInfo=$roomInfo)"
    }
}
