/*
 * Holds one visitor entry: who visited, with nickname, gender, age, small avatar and grades, plus
 * when they visited and how many times.
 */
package com.albevo.sdk.business.business.user.model

import com.albevo.sdk.business.business.main.model.GradeModel

/**
 * Every property has a default, so the class can be built with no arguments.
 */
data class VisitorModel(
    /**
     * uid
     */
    var uid: String? = null,

    /**
     * 昵称
     */
    var nickname: String? = null,

    /**
     * 性别
     */
    var gender: Int = 0,

    /**
     * 头像
     */
    var avatarSmall: String? = null,

    /**
     * 年龄
     */
    var age: Int = 0,

    /**
     * 等级
     */
    var grades: List<GradeModel>? = null,

    /**
     * 来访时间
     */
    var visitorTime: Long = 0L,

    /**
     * 来访次数
     */
    var visitorCount: Int = 0
)
