/*
 * Binds an account for a device id on a background work task and reports the outcome to a
 * BindingView, showing a toast first when the failure is a business error.
 */
package com.albevo.live.player.v2.ui.login.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;

/**
 * 绑定presenter
 */
public class BindingPresenter extends MvpPresenter {
    private BindingView bindingView;
    public BindingPresenter(BindingView view) {
        this.bindingView = view;
    }

    public void bindAccount(String deviceId) {
        getWorkPool()
            .submit(
                () -> {
                    // The session comes from app.live.base.AppContext, not the imported AppContext
                    // that only supplies the Android context for toasts; returning null just
                    // completes the task, since nothing reads the result.
                    app.live.base.AppContext.getInstance().getSession().getUserService().bindWechat(deviceId) ;
                    return null;
                })
            .onSuccess(
                result -> {
                    //绑定成功
                    bindingView.onBindingSuccess();
                })
            .onError(
                throwable -> {
                    if(throwable instanceof BusinessException){   //请求接口error
                        ToastUtils.show(AppContext.getContext() ,((BusinessException)throwable).getMessage());
                    }
                    // Called for every failure, after the toast if one was shown.
                    bindingView.onBingdingError();
                    return false;
                })
            .apply();
    }
}
