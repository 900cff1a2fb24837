/*
 * Abstracts a one-key phone login SDK: initialization, number pre-fetch, auth-page control, the
 * loading indicator and token parsing.
 */
package com.albevo.live.login.onekey

import android.app.Application

interface OneKeyLogin {
    fun init(application: Application)
    fun finishAuthActivity()
    fun getPhoneInfo(callback: PhoneInfoCallback?)
    fun hideLoading()
    fun showLoading()
    fun openLoginAuth(authListener: AuthResultListener?, oneKeyListener: OneKeyResultListener?)
    fun parseToken(result: String?): String?
    fun getAppId(): String
    fun setDelegate(oneKeyLogin : OneKeyLogin)
}
