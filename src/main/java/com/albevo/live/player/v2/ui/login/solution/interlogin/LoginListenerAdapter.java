/*
 * Implements every LoginListener callback as an empty method, so a listener can extend it and
 * override only the callbacks it needs while the rest do nothing.
 */
package com.albevo.live.player.v2.ui.login.solution.interlogin;

/**
 * 登录方式回调
 */
public class LoginListenerAdapter implements LoginListener{
    @Override
    public void onLoginStart(@LoginType String loginType) {

    }

    @Override
    public void onLoginSuccess(@LoginType String loginType, String data) {

    }

    @Override
    public void onLoginError() {

    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void trackLogin(String message) {

    }

    @Override
    public void switchLogin(@LoginType String loginType) {

    }
}
