/*
 * Callbacks that LoginPresenter uses to report SMS-code and account-binding results to the screen.
 */
package com.albevo.live.ui.login.account;

import app.login.model.UserProfile;

public interface LoginView {

    void onRequestAccountSuccess(UserProfile account);

    void onRequestAccountError();

    void sendSmsSuccess(String phone);

    void sendSmsFail();

    void onUserHaveAccountAction();

    void onRequestAccountErrorToast(String message);
}
