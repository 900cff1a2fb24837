/*
 * Holds a user's uid, nickname, avatar_small value, a list of Level entries and an
 * is_show_animation flag, with those two JSON keys mapped by SerializedName.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class JoinRoomMessage(
    @SerializedName("avatar_small")
    val avatar: String,
    @SerializedName("is_show_animation")
    val isShowAnimation: Boolean,
    val level: List<Level>,
    val nickname: String,
    val uid: String
)
