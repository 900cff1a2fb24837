/*
 * Models one dynamic's detail as an Entity, with a default for every field except img, which
 * callers must pass and may be null.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * likeNum and commentNum are strings defaulting to "0", while isSelf and isLike are Ints
 * defaulting to 0.
 */
data class DynamicDetailActionEntity(
    val uid: String = "",
    val isSelf: Int = 0,
    val isLike: Int = 0,
    val content: String = "",
    val createTime: String = "",
    val createDate: String = "",
    val likeNum: String = "0",
    val commentNum: String = "0",
    val img: ImageListEntity?,
) : Entity
