/*
 * Callbacks from AccountManager, most recently added listener first.
 */
package com.albevo.live.player.v2.common.manager.account;

public interface LoginListener {

    void loginCancel();

    void accountLogin();

    void accountLogout(boolean fromLogout);
}
