/*
 * Gets SaveUserMatchInfoPresenter's outcomes; the error message is the exception's and may be
 * null.
 */
package com.albevo.sdk.app.signature.match.mvp

/**
 * Told whether a piece of the user's match profile was saved.
 */
interface SaveUserMatchInfoView {

    fun onSaveMatchInfoSuccess()

    fun onSaveMatchInfoError(message: String?)
}
