/*
 * Presenter for SMS-code and account-binding requests. Each public method submits a user-service
 * call to a worker pool and sends the result to LoginView. sendSms reports success or failure.
 * requestAccount reports a bound profile, a blocked user or an error, and two specific business
 * codes are shown as a toast message.
 */
package com.albevo.live.ui.login.account;

import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.user.model.TextHolder;

import app.login.model.UserProfile;
import app.net.task.TaskFactory;

public class LoginPresenter extends MvpPresenter {
    /**
     * Business error codes that onAccountError shows as a toast with the server message instead of
     * calling the generic error callback.
     */
    private static int errorCodeBlocked = 10200;
    private static int errorCodeRetry = 2;
    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    private void onSmsSuccess(String cellphone, TextHolder v) {
        view.sendSmsSuccess(cellphone);
    }

    /**
     * Every failure ends in sendSmsFail; only a BusinessException also toasts its message. Returns
     * false on every path.
     */
    private boolean onSmsError(Throwable error) {
        if (error instanceof BusinessException) {
            ToastUtils.showText(AppContext.get(), error.getMessage());
        }
        view.sendSmsFail();
        return false;
    }

    /**
     * A blocked profile goes to onUserHaveAccountAction instead of onRequestAccountSuccess.
     * Nothing happens if view is null.
     */
    private void onAccountChecked(UserProfile profile) {
        if (view != null) {
            if (profile.isBlocked()) {
                view.onUserHaveAccountAction();
            } else {
                view.onRequestAccountSuccess(profile);
            }
        }
    }

    /**
     * Example: a BusinessException with code 10200 or 2 and a non-null view gets
     * onRequestAccountErrorToast and returns at once. Code 500, or a non-business error, falls
     * through to onRequestAccountError. Returns false on every path.
     */
    private boolean onAccountError(Throwable error) {
        if (error instanceof BusinessException) {
            BusinessException businessException = (BusinessException) error;
            if (businessException.getCode() == errorCodeBlocked || businessException.getCode() == errorCodeRetry) {
                if (view != null) {
                    view.onRequestAccountErrorToast(businessException.getMessage());
                    return false;
                }
            }
        }
        if (view != null) {
            view.onRequestAccountError();
        }
        return false;
    }

    public void sendSms(String cellphone) {
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance()
                .getSession()
                .getUserService()
                .requestRegisterSmsCode(cellphone))
                .onSuccess(v -> onSmsSuccess(cellphone, v))
                .onError(this::onSmsError)
                .apply();
    }

    public void requestAccount(String unionId, String accessType, String extInfo) {
        // Read on the calling thread before submitting, so bindAccount receives the token that is
        // current at request time.
        String oldToken = AccountManager.getInstance().getToken();
        TaskFactory firstTask = getWorkPool();
        // Falls back to a new TaskFactory when the presenter has no work pool.
        if (firstTask == null) {
            firstTask = TaskFactory.create();
        }
        firstTask.submit(() ->
                app.live.base.AppContext.getInstance()
                        .getSession()
                        .getUserService()
                        .bindAccount(unionId, accessType, extInfo, oldToken))
                .onSuccess(this::onAccountChecked)
                .onError(this::onAccountError)
                .apply();
    }
}
