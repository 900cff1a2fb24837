/*
 * Callbacks for a room token fetch: the token, or an error code with its cause.
 */
package com.albevo.sdk.app.trtc.room.presenter

interface TokenView {
    fun onTokenError(code: Int, t: Throwable?)
    fun onTokenReceived(token: String)
}
