/*
 * Bundles one PK response: optional PK info, the score rows as PkScoreModel items, and the
 * live-number rank list.
 */
package com.albevo.sdk.business.business.user.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity
import kotlinx.parcelize.Parcelize

/**
 * Only pkInfo has a default, so both lists must be supplied.
 */
@Parcelize
data class PkScoreRankModel(
    @SerializedName("pk_info")
    var pkInfo: PkInfoModel? = null,
    @SerializedName("score_info")
    val scoreInfo: List<PkScoreModel>,
    @SerializedName("live_num_rank")
    val liveNumRank: List<PkRankListModel>
) : Parcelable, Entity {

}
