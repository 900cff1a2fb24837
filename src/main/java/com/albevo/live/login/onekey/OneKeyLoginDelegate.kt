/*
 * Forwards every OneKeyLogin call to an implementation installed with setDelegate. Until one is
 * installed, each call does nothing: parseToken returns null, getAppId returns an empty string and
 * no listener passed in is ever called.
 */
package com.albevo.live.login.onekey

import android.app.Application

class OneKeyLoginDelegate : OneKeyLogin {
    /**
     * Null until setDelegate runs; each later setDelegate call replaces it.
     */
    private var delegate: OneKeyLogin? = null

    override fun parseToken(result: String?): String? {
        return delegate?.parseToken(result)
    }
    override fun init(application: Application) {
        delegate?.init(application)
    }

    override fun setDelegate(oneKeyLogin: OneKeyLogin) {
        delegate = oneKeyLogin
    }

    override fun finishAuthActivity() {
        delegate?.finishAuthActivity()
    }

    override fun getPhoneInfo(callback: PhoneInfoCallback?) {
        delegate?.getPhoneInfo(callback)
    }

    override fun hideLoading() {
        delegate?.hideLoading()
    }

    override fun showLoading() {
        delegate?.showLoading()
    }

    override fun openLoginAuth(authListener: AuthResultListener?, oneKeyListener: OneKeyResultListener?) {
        delegate?.openLoginAuth(authListener, oneKeyListener)
    }

    override fun getAppId(): String {
        // The elvis operator turns a missing delegate into an empty string, so callers never get
        // null.
        return delegate?.getAppId() ?: ""
    }
}
