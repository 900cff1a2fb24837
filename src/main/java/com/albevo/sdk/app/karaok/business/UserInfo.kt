/*
 * User summary mapped by Gson; avatarSmall reads avatar_small, and each field defaults to empty.
 */
package com.albevo.sdk.app.karaok.business

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UserInfo(
    val uid: String = "",
    @SerializedName("avatar_small")
    val avatarSmall: String = "",
    val nickname: String = "",
    val signature: String = "",
) {

}
