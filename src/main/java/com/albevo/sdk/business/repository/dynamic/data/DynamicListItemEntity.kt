/*
 * Holds one post of a dynamic list, with its author, text, flags, counts, images and room info.
 * Every field except imgList and roomInfo has a default, so those two must be passed, possibly as
 * null.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity
import com.albevo.sdk.business.repository.live.data.UserRoomInfoEntity

data class DynamicListItemEntity(
    val id: Int = 0,
    val uid: String = "",// 用户uid
    val nickname: String = "",// 用户昵称
    val gender: Int = 0,
    val age: Int = 0,// 年龄
    val isSelf: Int = 0,// 是否是自己
    val isLike: Int = 0,// 是否点赞
    val avatarSmall: String = "",// 头像
    val content: String = "",// 内容
    val createTime: String = "",
    val createDate: String = "",
    val likeNum: String = "0",// 点赞数
    val commentNum: String = "0",// 评论数
    val imgList: ImageListEntity?,// 动态图片
    val roomInfo: UserRoomInfoEntity?,// 房间信息
) : Entity
