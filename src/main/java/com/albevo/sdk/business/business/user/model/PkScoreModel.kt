/*
 * Holds one participant's PK score row. Gson fills it from snake_case JSON keys, and as a
 * Parcelable it can be passed between Android components.
 */
package com.albevo.sdk.business.business.user.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so a no-arg constructor also exists; values left unset stay as
 * empty strings, a zero score and uid "0".
 */
@Parcelize
data class PkScoreModel(
    @SerializedName("live_num")
    val liveNum: String = "",
    @SerializedName("score_total")
    var scoreTotal: Long = 0,
    var uid: String = "0",
    var nickname: String = "",
    @SerializedName("avatar_small")
    var avatarSmall: String = "",
    @SerializedName("live_cover")
    var coverRoomUrl: String = ""
) : Parcelable, Entity
