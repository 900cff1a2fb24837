/*
 * Requests a registration SMS code for a phone number on the work pool and reports the result to
 * SmsView.
 */
package com.albevo.live.player.v2.ui.login.presenter;

import com.albevo.live.player.v2.ui.login.solution.interlogin.LoginType;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;

/**
 * 获取sms code
 */
public class SmsPresenter extends MvpPresenter {
    private SmsView smsView;
    public SmsPresenter(SmsView view) {
        this.smsView = view;
    }

    /**
     * 获取验证码
     */
    public void requestSmsCode(String phone) {
        getWorkPool()
                .submit(
                        () -> {
                            // Session services come from app.live.base.AppContext; the imported
                            // AppContext supplies only the Android context for toasts.
                            return app.live.base.AppContext.getInstance().getSession().getUserService().requestRegisterSmsCode(phone);
                        })
                .onSuccess(model -> {
                    // The view gets back the phone number passed in, not the response model.
                    smsView.sendSmsSuccess(phone);
                })
                .onError(
                        throwable -> {
                            // Only business errors show a toast and are logged under the VER login
                            // type; any failure then reaches sendSmsFail, and false is returned
                            // either way.
                            if(throwable instanceof BusinessException){
                                ToastUtils.show(AppContext.getContext(),throwable.getMessage());
                                TrackReporter.trackLoginPage(
                                        "LoginType :" + LoginType.VER + "-->" + " request sms code error:" + throwable.getMessage());
                            }
                            smsView.sendSmsFail();
                            return false;
                        })
                .apply();
    }

}
