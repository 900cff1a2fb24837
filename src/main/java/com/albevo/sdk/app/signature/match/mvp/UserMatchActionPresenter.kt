/*
 * Runs startMatch or cancelMatch on the presenter's work pool and reports each through its own
 * pair of view callbacks, passing the exception's message on failure.
 */
package com.albevo.sdk.app.signature.match.mvp

import app.live.base.AppContext
import com.albevo.sdk.app.uicore.mvp.MvpPresenter

/**
 * Starts matching with a gender filter (0 male, 1 female, 2 all) and cancels it, through the
 * match API.
 */
class UserMatchActionPresenter(private val view: UserMatchActionView) : MvpPresenter() {

    fun changeMatchStatus(gender: Int) {
        // The gender value goes to startMatch unchecked.
        workPool.submit { AppContext.getInstance().session.matchApi.startMatch(gender) }
            .onSuccess { view.onChangeMatchSuccess() }
            .onError {
                view.onChangeMatchError(it.message)
                true
            }
            .apply()
    }

    fun clearMatch() {
        // Runs independently of any start still in flight; neither request waits for the other.
        workPool.submit { AppContext.getInstance().session.matchApi.cancelMatch() }
            .onSuccess { view.onClearMatchSuccess() }
            .onError {
                view.onClearMatchError(it.message)
                true
            }
            .apply()
    }
}
