/*
 * Callbacks reporting account request success with an optional profile, errors, toast messages,
 * blacklisting, and entry to user binding.
 */
package com.albevo.live.player.v2.ui.login.presenter

import app.login.model.UserProfile

interface LoginView {
    fun onRequestAccountSuccess(userProfile: UserProfile?)
    fun onRequestAccountError()
    fun onRequestAccountErrorToast(toastMsg: String?)
    fun onAccountInBlacklist(msg: String?)
    fun entryBindUserTeleAction(unionId: String, accessType: String)
}
