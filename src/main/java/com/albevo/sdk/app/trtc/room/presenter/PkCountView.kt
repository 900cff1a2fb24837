package com.albevo.sdk.app.trtc.room.presenter

/**
 * Callbacks for the PK count request.
 */
interface PkCountView {
    fun showCount(count: Int)

    fun showError(msg: String)
}
