package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGlobalGiveGiftModel

/**
 * IM message carrying gifts announced to every room.
 */
@Keep
data class ImGlobalGiveGiftModel(
    val list: List<ProtocolGlobalGiveGiftModel>?
)
