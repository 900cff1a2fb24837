/*
 * Gets UserMatchActionPresenter's results; error texts are the exception's message and may be
 * null.
 */
package com.albevo.sdk.app.signature.match.mvp

/**
 * Told whether matching started (with the chosen gender filter) or was cancelled.
 */
interface UserMatchActionView {

    fun onChangeMatchSuccess()

    fun onChangeMatchError(errorMsg: String?)

    fun onClearMatchSuccess()

    fun onClearMatchError(errorMsg: String?)
}
