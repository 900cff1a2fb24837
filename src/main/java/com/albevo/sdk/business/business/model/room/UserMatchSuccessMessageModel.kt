/*
 * Describes a match between two users, with a degree string and a command string, and implements
 * Parcelable by hand around a constructor that reads a Parcel.
 */
package com.albevo.sdk.business.business.model.room

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserMatchSuccessMessageModel(
    var matcher: UserMatchContentModel,
    var matched: UserMatchContentModel,
    @SerializedName("match_degree")
    var matchDegree: String,
    var cmd: String
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them. A null participant becomes a
     * model with empty uid and avatar, and a null string becomes empty, so no field ends up null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(UserMatchContentModel::class.java.classLoader) ?: UserMatchContentModel("", ""),
        parcel.readParcelable(UserMatchContentModel::class.java.classLoader) ?: UserMatchContentModel("", ""),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(matcher, flags)
        parcel.writeParcelable(matched, flags)
        parcel.writeString(matchDegree)
        parcel.writeString(cmd)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so the platform finds it as the static field it uses to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<UserMatchSuccessMessageModel> {
        override fun createFromParcel(parcel: Parcel): UserMatchSuccessMessageModel {
            return UserMatchSuccessMessageModel(parcel)
        }

        override fun newArray(size: Int): Array<UserMatchSuccessMessageModel?> {
            return arrayOfNulls(size)
        }
    }
}
