/*
 * Mutable data holder for a single reply entry, typed as MultiData so it can sit in recycler item
 * lists.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.widgets.recycler.item.MultiData

/**
 * Only answerInfo lacks a default value, so every constructor call must pass it, even if just
 * null.
 */
data class UserDynamicReplyItemModel(
    var id: Int = 0,
    var uid: Int = 0,
    var nickname: String = "",
    var avatarSmall: String = "",
    var content: String = "",
    var createTime: String = "",
    var createDate: String = "",
    var likeNum: Int = 0,
    var isSelf: Boolean = false,
    var isLike: Int = 0,
    var answerInfo: ReplyAnswerInfoModel?
) : MultiData
