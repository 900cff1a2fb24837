/*
 * Callbacks a login method uses to report start, success with its data, error, cancel, progress
 * hiding, tracking messages and a switch of login type.
 */
package com.albevo.live.player.v2.ui.login.solution.interlogin;

/**
 * 登录相关回调监听器
 */
public interface LoginListener {
    public void onLoginStart(@LoginType String loginType);
    public void onLoginSuccess(@LoginType String loginType, String data);
    public void onLoginError();
    public void onLoginCancel();
    public void hideProgress();
    public void trackLogin(String message);
    public void switchLogin(@LoginType String srcLoginType);
}
