/*
 * Holds two Long balances and moves them through an Android Parcel; writeToParcel and the Parcel
 * constructor handle balance first, then diamondBalance.
 */
package com.albevo.sdk.business.business.main.model

import android.os.Parcel
import android.os.Parcelable

data class WalletModel(
    val balance: Long = 0,
    val diamondBalance: Long = 0 // 钻石
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(balance)
            writeLong(diamondBalance)
        }
    }

    /**
     * Both fields are Longs, so reading them in the wrong order would quietly swap the two
     * balances instead of failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong()
    )

    companion object CREATOR : Parcelable.Creator<WalletModel> {
        override fun createFromParcel(parcel: Parcel): WalletModel {
            return WalletModel(parcel)
        }

        override fun newArray(size: Int): Array<WalletModel?> {
            return arrayOfNulls(size)
        }
    }
}
