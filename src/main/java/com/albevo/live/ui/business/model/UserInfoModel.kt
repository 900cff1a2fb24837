/*
 * User profile data made Parcelable by hand. writeToParcel writes the fields in declaration order,
 * and the Parcel constructor reads them back in that same order, so both must change together
 * whenever a field is added, removed or moved.
 */
package com.albevo.live.ui.business.model

data class UserInfoModel(
        var age: Int = 0,
        var avatarSmall: String = "",
        var city: String = "",
        var fans: Int = 0,
        val fansNew: Int = 0,
        var follows: Int = 0,
        var gender: Int = 0,
        val grade: List<String> = emptyList(),
        var nickname: String = "",
        var signature: String = "",
        var birthday: String = "",
        val uid: String = "",
        val visitor: Int = 0,
        val visitorNew: Int = 0,
        val disguise: Disguise = Disguise()
) : android.os.Parcelable {
    /**
     * Null strings and a null grade list read back as empty values, but disguise is required: the
     * !! throws NullPointerException if the parcel yields null there.
     */
    constructor(source: android.os.Parcel) : this(
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.createStringArrayList() ?: emptyList(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readParcelable<Disguise>(Disguise::class.java.classLoader)!!
    )

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeInt(age)
        dest.writeString(avatarSmall)
        dest.writeString(city)
        dest.writeInt(fans)
        dest.writeInt(fansNew)
        dest.writeInt(follows)
        dest.writeInt(gender)
        // Paired with createStringArrayList on the read side, so the list comes back as an
        // ArrayList of the same strings.
        dest.writeStringList(grade)
        dest.writeString(nickname)
        dest.writeString(signature)
        dest.writeString(birthday)
        dest.writeString(uid)
        dest.writeInt(visitor)
        dest.writeInt(visitorNew)
        // Written last with the caller's flags and read back with Disguise's class loader so that
        // its CREATOR can be found.
        dest.writeParcelable(disguise, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<UserInfoModel> = object : android.os.Parcelable.Creator<UserInfoModel> {
            override fun createFromParcel(source: android.os.Parcel): UserInfoModel = UserInfoModel(source)
            override fun newArray(size: Int): Array<UserInfoModel?> = arrayOfNulls(size)
        }
    }
}
