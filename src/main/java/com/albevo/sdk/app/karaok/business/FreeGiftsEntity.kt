/*
 * Wraps a list of free gifts; the list defaults to empty.
 */
package com.albevo.sdk.app.karaok.business

import androidx.annotation.Keep

@Keep
data class FreeGiftsEntity(
    val list: List<FreeGiftEntity> = listOf(),
)
