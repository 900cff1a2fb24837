/*
 * Holds one set of match selections as plain values. @Parcelize generates the Parcelable code from
 * these constructor properties, and Serializable is also declared.
 */
package com.albevo.sdk.business.business.match.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserMatchProgressSelectModel(
    var sex: Int = -1,
    var province: String = "",
    var city: String = "",
    var ageGroup: Int = -1,
    var hobby: String = "",
    var signature: String = "",

    var age_group_ch: String = "",
    var hobby_ch: String = "",
) : Serializable, Parcelable
