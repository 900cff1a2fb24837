/*
 * User record in which level is an Int and isSelf marks the current user.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep

@Keep
data class Userinfo(
    val uid: String,
    var nickname: String,
    val level: Int,
    var avatar_small: String,
    val avatar_pendant: String,
    val isSelf: Boolean
)
