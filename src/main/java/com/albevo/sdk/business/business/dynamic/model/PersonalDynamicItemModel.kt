/*
 * Holds one personal dynamic entry in mutable fields. Counts are strings defaulting to "0", and
 * the date comes as separate year, month and day strings.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.widgets.recycler.item.MultiData

/**
 * imgList has no default value, so every caller must pass it, even if only as null.
 */
data class PersonalDynamicItemModel(
    var id: Int = 0,
    var uid: Int = 0,
    var content: String = "",
    var isLike: Int = 0,
    var year: String = "",
    var month: String = "",
    var day: String = "",
    var createTime: String = "",
    var status: String = "",
    var statusVal: String = "",
    var likeNum: String = "0",
    var commentNum: String = "0",
    var imgList: ImageListModel?,
    var expanded: Boolean = false,
) : MultiData
