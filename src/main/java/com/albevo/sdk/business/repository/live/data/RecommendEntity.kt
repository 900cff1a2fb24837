package com.albevo.sdk.business.repository.live.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 *  描述:推荐的主播
 */
data class RecommendEntity(
    /**
     * 主播uid
     */
    val uid: String = "",
    /**
     * 头像
     */
    val avatar_small: String = "",
    /**
     * 主播昵称
     */
    val nickname: String = "",
    /**
     * 性别
     */
    val gender: String = "",
    /**
     * 个性签名
     */
    val signature: String = "",
    /**
     * 城市名
     */
    val city: String = "",
    /**
     * 出生日期
     */
    val birthday: String = "",
    /**
     * 年龄
     */
    val age: Int = 0,
    /**
     * 详情
     */
    val detail: String = "",
    /**
     * 背景色
     */
    val back_color: String = "",
    /**
     * 实时直播数量
     */
    val live_num: String = "",
    /**
     * 标签
     */
    val label: String = "",
    /**
     * 展示图片
     */
    val show_pic: String = "",
    /**
     * 背景图片
     */
    val back_pic: String = "",
):Entity
