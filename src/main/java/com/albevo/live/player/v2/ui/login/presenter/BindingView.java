/*
 * Callbacks through which BindingPresenter reports the bind result to the screen.
 */
package com.albevo.live.player.v2.ui.login.presenter;

/**
 * 绑定账号View
 */
public interface BindingView {
    void onBindingSuccess();
    void onBingdingError();
}
