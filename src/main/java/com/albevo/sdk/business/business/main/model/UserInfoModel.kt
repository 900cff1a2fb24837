/*
 * Carries a user's profile fields and moves them through an Android Parcel. writeToParcel writes
 * each property in constructor order, the secondary constructor reads them back in exactly that
 * order, and CREATOR hands that constructor to the framework, so the two sequences must change
 * together.
 */
package com.albevo.sdk.business.business.main.model

import android.os.Parcel
import android.os.Parcelable
import com.albevo.live.ui.business.model.Disguise
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel

data class UserInfoModel(
    var age: Int = 0,

    var avatarSmall: String = "",

    var city: String = "",

    var fans: Int = 0,

    val fansNew: Int = 0,

    var follows: Int = 0,

    var gender: Int = 0,

    val grade: List<GradeModel> = emptyList(),

    var nickname: String = "",

    var signature: String = "",

    var birthday: String = "",

    val uid: String = "",

    val visitor: Int = 0,

    val visitorNew: Int = 0,

    val isCertificate: Boolean = false,

    val disguise: Disguise = Disguise(),

    val userRoomInfoModel: UserRoomInfoModel = UserRoomInfoModel()

) : Parcelable {

    override fun describeContents() = 0

    /**
     * Parcel values carry no names, so a field added, removed or moved here needs the matching
     * change at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(age)
            writeString(avatarSmall)
            writeString(city)
            writeInt(fans)
            writeInt(fansNew)
            writeInt(follows)
            writeInt(gender)
            // Read back by createTypedArrayList, with GradeModel's companion acting as the
            // creator.
            writeTypedList(grade)
            writeString(nickname)
            writeString(signature)
            writeString(birthday)
            writeString(uid)
            writeInt(visitor)
            writeInt(visitorNew)
            // True is written as byte 1 and false as byte 0; on read, any nonzero byte counts as
            // true.
            writeByte(if (isCertificate) 1.toByte() else 0.toByte())
            writeParcelable(disguise, flags)
            writeParcelable(userRoomInfoModel, flags)
        }
    }

    /**
     * Each read may yield null; the elvis fallbacks replace a missing string, list or nested
     * object with the same default the primary constructor uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(GradeModel) ?: emptyList(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(Disguise::class.java.classLoader) ?: Disguise(),
        parcel.readParcelable(UserRoomInfoModel::class.java.classLoader)?: UserRoomInfoModel()
    )

    companion object CREATOR : Parcelable.Creator<UserInfoModel> {
        override fun createFromParcel(parcel: Parcel): UserInfoModel {
            return UserInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<UserInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
