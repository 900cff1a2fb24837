package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel

/**
 * IM message of a room carrying the gifts just given.
 */
@Keep
data class ImGiveGiftModel(
    val list: List<ProtocolGiveGiftModel>?
)
