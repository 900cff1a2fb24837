/*
 * Bundles a voice room's id, password, name, source page title and gift category with two flags,
 * and implements Parcelable by hand.
 */
package com.albevo.sdk.business.business.model.room

import android.os.Parcel
import android.os.Parcelable

data class VoiceRoomParams(
    var roomId: Int = 0,
    var roomPassword: String = "",
    var roomName: String = "",
    var fromPageTitle: String = "",
    var isNewCreated: Boolean = false, // 是否是新建聊天室,
    var giftCate: String = "",
    var needAutoInMic: Boolean = false
) : Parcelable {
    /**
     * Must read the same types in the same order that writeToParcel uses. Moving a field in one
     * without the other shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(roomId)
        parcel.writeString(roomPassword)
        parcel.writeString(roomName)
        parcel.writeString(fromPageTitle)
        // Booleans travel as bytes: true writes 1, and the reading constructor turns any nonzero
        // byte into true, so 1 reads back as true and 0 as false.
        parcel.writeByte(if (isNewCreated) 1 else 0)
        parcel.writeString(giftCate)
        parcel.writeByte(if (needAutoInMic) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceRoomParams> {
        override fun createFromParcel(parcel: Parcel): VoiceRoomParams {
            return VoiceRoomParams(parcel)
        }

        override fun newArray(size: Int): Array<VoiceRoomParams?> {
            return arrayOfNulls(size)
        }
    }
}
