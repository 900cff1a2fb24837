/*
 * Wallet data with two Long balances, made Parcelable by hand: balance is written first and
 * diamondBalance second, and the Parcel constructor reads them in that order.
 */
package com.albevo.live.ui.business.model

data class WalletModel(
        val balance: Long = 0,
        val diamondBalance: Long = 0
) : android.os.Parcelable {
    /**
     * The read order must match writeToParcel, because swapping it would silently exchange the two
     * balances.
     */
    constructor(source: android.os.Parcel) : this(
            source.readLong(),
            source.readLong()
    )

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeLong(balance)
        dest.writeLong(diamondBalance)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<WalletModel> = object : android.os.Parcelable.Creator<WalletModel> {
            override fun createFromParcel(source: android.os.Parcel): WalletModel = WalletModel(source)
            override fun newArray(size: Int): Array<WalletModel?> = arrayOfNulls(size)
        }
    }
}
