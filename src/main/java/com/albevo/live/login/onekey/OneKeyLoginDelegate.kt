package com.albevo.live.login.onekey

import android.app.Application

class OneKeyLoginDelegate : OneKeyLogin {
    /**
     * Stays null until setDelegate runs, so every forwarded call is silently dropped before then.
     */
    private var delegate: OneKeyLogin? = null

    override fun parseToken(result: String?): String? {
        return delegate?.parseToken(result)
    }
    override fun init2(application: Application) {
        delegate?.init2(application)
    }

    override fun setDelegate(oneKeyLogin: OneKeyLogin) {
        delegate = oneKeyLogin
    }

    override fun finishAuthActivity2() {
        delegate?.finishAuthActivity2()
    }

    override fun getPhoneInfo2(callback: PhoneInfoCallback?) {
        delegate?.getPhoneInfo2(callback)
    }

    override fun hideLoading() {
        delegate?.hideLoading()
    }

    override fun showLoading() {
        delegate?.showLoading()
    }

    override fun openLoginAuth2(authListener: AuthResultListener?, oneKeyListener: OneKeyResultListener?) {
        delegate?.openLoginAuth2(authListener, oneKeyListener)
    }

    override fun getAppId(): String {
        // Returns an empty string, never null, when no delegate is set.
        return delegate?.getAppId() ?: ""
    }
}
