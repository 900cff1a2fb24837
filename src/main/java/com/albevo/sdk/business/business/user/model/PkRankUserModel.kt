package com.albevo.sdk.business.business.user.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity
import kotlinx.parcelize.Parcelize

/**
 * PK排行榜用户信息
 */
@Parcelize
data class PkRankUserModel(
    var uid: String = "", @SerializedName("avatar_small") var avatarSmall: String = "", var nickname: String = ""
) : Parcelable, Entity
