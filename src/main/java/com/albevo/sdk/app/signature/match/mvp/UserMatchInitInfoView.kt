/*
 * Gets UserMatchInitInfoPresenter's result; the error callback carries no code or refresh flag, so
 * it cannot tell which request failed.
 */
package com.albevo.sdk.app.signature.match.mvp

import com.albevo.sdk.business.business.match.model.UserMatchInitInfoModel

/**
 * Told the user's match setup (the profile in progress) or why it could not be read.
 */
interface UserMatchInitInfoView {

    fun onMatchInitInfoLoaded(code: Int, info: UserMatchInitInfoModel, isRefreshInfo: Boolean)

    fun onMatchInitInfoError(errorMsg: String?)
}
