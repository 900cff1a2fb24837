package com.albevo.sdk.business.business.user.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity
import kotlinx.parcelize.Parcelize

/**
 * Pk信息实体
 */
@Parcelize
data class PkInfoModel(
    @SerializedName("pk_status") var pkStatus: Int = -1,
    @SerializedName("pk_start_time") var pkStartTime: Long = 0L,
    @SerializedName("pk_end_time") var pkEndTime: Long = 0L,
    @SerializedName("penalty_end_time") var penaltyEndTime: Long = 0L,
    @SerializedName("current_time") var currentTime: Long = 0L,
    @SerializedName("winner_info") var winnerInfo: PkRankUserModel? = null,
) : Parcelable, Entity
