package com.albevo.sdk.business.business.main.model

/**
 * lessTime is a string, unlike the integer validityDays; isDefault is the only mutable field.
 */
data class DisguiseModel(
    val id: Int = 0,          // 伪装ID
    val name: String = "",   // 伪装名称
    val icon: String = "",   // 伪装图标
    var isDefault: Boolean = false, // 是否为默认伪装
    val validityDays: Int = 0,       // 有效天数
    val status: Int = 0,              // 状态
    val lessTime: String = ""             // 剩余时间
)
