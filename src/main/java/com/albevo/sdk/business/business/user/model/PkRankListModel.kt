package com.albevo.sdk.business.business.user.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity
import kotlinx.parcelize.Parcelize

/**
 * PK排行榜
 */
@Parcelize
data class PkRankListModel(
    @SerializedName("live_num") val liveNum: String = "",
    val list: List<PkRankUserModel>
) : Parcelable, Entity
