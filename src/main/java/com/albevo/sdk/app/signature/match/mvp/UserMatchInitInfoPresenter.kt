/*
 * Fetches the match setup on the work pool. code and isRefreshInfo are not sent to the API; they
 * are only handed back to the view with a successful result.
 */
package com.albevo.sdk.app.signature.match.mvp

import app.live.base.AppContext
import com.albevo.sdk.app.uicore.mvp.MvpPresenter

/**
 * Reads the user's match setup through the match API; the caller's code and refresh flag come
 * back with the result.
 */
class UserMatchInitInfoPresenter(private val view: UserMatchInitInfoView) : MvpPresenter() {

    /**
     * JvmOverloads gives Java a one-argument form with isRefreshInfo false.
     */
    @JvmOverloads
    fun loadMatchInitInfo(code: Int, isRefreshInfo: Boolean = false) {
        workPool.submit { AppContext.getInstance().session.matchApi.getMatchInitInfo() }
            .onSuccess { view.onMatchInitInfoLoaded(code, it, isRefreshInfo) }
            .onError {
                view.onMatchInitInfoError(it.message)
                true
            }
            .apply()
    }
}
