/*
 * Immutable sender details; level is a String here.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep

@Keep
data class UserActionMessage(
    val avatar: String,
    val level: String, //等级
    val nickname: String,
    val uid: String,
)
