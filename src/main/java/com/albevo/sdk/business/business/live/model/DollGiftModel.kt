/*
 * Parcelable holder of gift fields, all Strings; @Parcelize generates the parcel write and read
 * code from the constructor properties.
 */
package com.albevo.sdk.business.business.live.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DollGiftModel(
    var name: String = "",
    var giftId: String = "",
    var giftName: String = "",
    var giftNum: String = "",
    var giftIcon: String = "",
    var giftAnim: String = ""
) : Parcelable
