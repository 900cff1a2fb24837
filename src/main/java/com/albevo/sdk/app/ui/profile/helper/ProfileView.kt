/*
 * Callbacks that a profile screen implements to receive loaded profiles, certification state and
 * load failures from ProfileInfoPresenter.
 */
package com.albevo.sdk.app.ui.profile.helper

import com.albevo.sdk.business.business.main.model.UserProfileModel

interface ProfileView {
    fun showProfile(model: UserProfileModel)

    fun showSelfProfile(model: UserProfileModel)

    fun onCertificate(isCertificate:Boolean)

    fun onLoadError()
}
