/*
 * Holds one post of a personal feed, with its date split into year, month and day strings. Only
 * imgList lacks a default, so it must always be passed, possibly as null.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class PersonalDynamicItemEntity(
    val id: Int = 0,
    val uid: Int = 0,
    val content: String = "",
    val isLike: Int = 0,
    val year: String = "",
    val month: String = "",
    val day: String = "",
    val createTime: String = "",
    val status: String = "",
    val statusVal: String = "",
    val likeNum: String = "0",
    val commentNum: String = "0",
    val imgList: ImageListEntity?,// 动态图片
) : Entity
