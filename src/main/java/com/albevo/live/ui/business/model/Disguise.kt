/*
 * Holds one icon string and makes it Parcelable by hand. writeToParcel writes the icon, and the
 * Parcel constructor reads it back, turning a null string into an empty one.
 */
package com.albevo.live.ui.business.model

data class Disguise(
        var icon: String = ""
) : android.os.Parcelable {
    constructor(source: android.os.Parcel) : this(
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(icon)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<Disguise> = object : android.os.Parcelable.Creator<Disguise> {
            override fun createFromParcel(source: android.os.Parcel): Disguise = Disguise(source)
            override fun newArray(size: Int): Array<Disguise?> = arrayOfNulls(size)
        }
    }
}
