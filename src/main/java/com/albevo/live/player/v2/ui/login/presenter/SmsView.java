package com.albevo.live.player.v2.ui.login.presenter;

/**
 * sms View
 */
public interface SmsView {
    void sendSmsSuccess(String phone);  //获取sms 成功
    void sendSmsFail();  //获取sms 失败
}
