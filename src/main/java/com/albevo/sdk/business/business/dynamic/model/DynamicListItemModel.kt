/*
 * Holds one feed entry as MultiData: author fields, text content, time and date strings, like and
 * comment counts, images and room info.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.business.business.live.model.UserRoomInfoModel
import com.albevo.sdk.widgets.recycler.item.MultiData

/**
 * uid and both counts are strings here, not ints. imgList is nullable even though it defaults to
 * an empty ImageListModel, so callers must handle null.
 */
data class DynamicListItemModel(
    var id: Int = 0,
    var uid: String = "",
    var nickname: String = "",
    var gender: Int = 0,
    var age: Int = 0,
    var isSelf: Boolean = false,
    var isLike: Int = 0,
    var avatarSmall: String = "",
    var content: String = "",
    var createTime: String = "",
    var createDate: String = "",
    var likeNum: String = "0",
    var commentNum: String = "0",
    var imgList: ImageListModel? = ImageListModel(),
    var roomInfo: UserRoomInfoModel = UserRoomInfoModel()
) : MultiData
