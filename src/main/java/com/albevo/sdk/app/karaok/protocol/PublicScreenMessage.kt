/*
 * Carries a single text string as its only field.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep

@Keep
data class PublicScreenMessage(
    val text: String
)
