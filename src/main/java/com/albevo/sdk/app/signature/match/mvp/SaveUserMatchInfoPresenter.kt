/*
 * Each save method wraps one MatchApi call in save, which runs it on the presenter's work pool and
 * maps its success or error onto the view.
 */
package com.albevo.sdk.app.signature.match.mvp

import app.live.base.AppContext
import app.match.api.MatchApi
import com.albevo.sdk.app.uicore.mvp.MvpPresenter

/**
 * Saves one field of the user's match profile at a time through the match API and reports the
 * outcome to the view.
 */
class SaveUserMatchInfoPresenter(private val view: SaveUserMatchInfoView) : MvpPresenter() {

    fun saveGender(gender: Int) = save { it.setGender(gender) }

    fun saveSignature(signature: String) = save { it.setSignature(signature) }

    fun saveHobby(hobby: String) = save { it.setHobby(hobby) }

    fun saveLocation(province: String, city: String) = save { it.setLocation(province, city) }

    fun saveAgeGroup(ageGroup: Int) = save { it.setAgeGroup(ageGroup) }

    /**
     * Every call is its own request; nothing here orders or merges two saves. The error's message
     * may be null.
     */
    private fun save(request: (MatchApi) -> Unit) {
        workPool.submit { request(AppContext.getInstance().session.matchApi) }
            .onSuccess { view.onSaveMatchInfoSuccess() }
            .onError {
                view.onSaveMatchInfoError(it.message)
                true
            }
            .apply()
    }
}
