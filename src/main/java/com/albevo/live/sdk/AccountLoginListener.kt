/*
 * Adapts an SDK LoginListener to the account manager's listener type by passing each login, logout
 * (with its fromLogout flag) and cancel event straight through to the wrapped listener.
 */
package com.albevo.live.sdk

import com.albevo.live.player.v2.common.manager.account.LoginListener as AccountStateListener
import app.account.LoginListener

/**
 * Forwards account events to an SDK login listener.
 */
class AccountLoginListener(private var listener: LoginListener) : AccountStateListener {

    override fun accountLogin() {
        listener.accountLogin()
    }

    override fun accountLogout(fromLogout: Boolean) {
        listener.accountLogout(fromLogout)
    }

    override fun loginCancel() {
        listener.loginCancel()
    }
}
