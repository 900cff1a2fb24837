/*
 * Lets a user's level travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same order, the int first and then the string, or level and
 * icon would be misread.
 */
package com.albevo.sdk.business.business.main.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户等级: the level and its small icon.
 */
data class GradeModel(
    var level: Int = 0,

    var iconSmall: String = ""

) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(level)
        parcel.writeString(iconSmall)
    }

    /**
     * readString can return null; the Elvis operator turns that into an empty icon, so the
     * non-null field always holds a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    companion object CREATOR : Parcelable.Creator<GradeModel> {
        override fun createFromParcel(parcel: Parcel): GradeModel {
            return GradeModel(parcel)
        }

        override fun newArray(size: Int): Array<GradeModel?> {
            return arrayOfNulls(size)
        }
    }
}
