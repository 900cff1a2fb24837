/*
 * Gson-mapped free gift record; annotated names map snake_case JSON keys, and every field defaults
 * to empty, zero or false.
 */
package com.albevo.sdk.app.karaok.business

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class FreeGiftEntity(
    @SerializedName("free_gift_id")
    val giftId: String = "",
    val icon: String = "",
    val name: String = "",
    val number: Int = 0,
    @SerializedName("continue_receive")
    val canReceive: Boolean = false,
    @SerializedName("time_interval")
    val timeInterval: Long = 0,
)
