package com.albevo.sdk.app.signature

/**
 * Receives a tapped action with its type, extra payload, text and color.
 */
interface ActionCallback {
    fun onAction(
        type: Int,
        extra: String,
        text: String,
        color: String
    )
}
