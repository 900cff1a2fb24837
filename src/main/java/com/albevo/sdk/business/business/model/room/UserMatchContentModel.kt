/*
 * Carries a user's uid and small avatar, plus optional person info that can be set later, and is
 * made Parcelable by Parcelize.
 */
package com.albevo.sdk.business.business.model.room

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.albevo.sdk.business.business.match.model.UserMatchProgressSelectModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserMatchContentModel(
    val uid: String,
    @SerializedName("avatar_small")
    val avatarSmall: String,
    var personInfo: UserMatchProgressSelectModel? = null
) : Parcelable
