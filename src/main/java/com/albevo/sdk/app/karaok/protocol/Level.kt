/*
 * Pairs an icon string with a level string; JoinRoomMessage.level holds these.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep

@Keep
data class Level(
    val icon: String,
    val level: String
)
