/*
 * Runs three login requests on a work task and turns each result into LoginView callbacks: phone
 * one-touch login, third-party login and the account bind check. Each request reads the stored
 * token on the caller's thread. Success goes to a handler that writes to the login page log and
 * sends a login analytics event. Errors go to a handler that maps server codes to a toast,
 * blacklist or generic error callback. Every handler checks the view for null before calling it,
 * and resetLoginState separately clears the login session in the background.
 */
package com.albevo.live.player.v2.ui.login.presenter;

import app.live.base.AppContext;
import app.login.model.UserProfile;
import app.net.task.TaskFactory;
import com.albevo.live.launch.SensorsTracker;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;

import com.albevo.sdk.basic.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求presenter
 */
public class LoginPresenter extends MvpPresenter {
    private LoginView loginView;
    /**
     * Business error codes 10200 and 2 both lead to a message toast, and 10204 leads to the
     * blacklist callback; any other code, or a non-business error, ends in the generic error
     * callback.
     */
    private static int toastErrorCode = 10200;
    private static int toastErrorCodeAlt = 2;
    private static int blacklistErrorCode = 10204;

    public LoginPresenter(LoginView view) {
        this.loginView = view;
    }

    /**
     * Sends one "login" analytics event with the login type and whether it succeeded; a JSON
     * failure is only printed, and the event still goes out with whatever fields were set.
     */
    private void trackLoginEvent(String loginType, boolean isSuccess) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_type", loginType);
            jsonObject.put("is_login", isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.trackEvent("login", jsonObject);
    }

    /**
     * Handles a third-party login result: the view gets the profile first, then the attempt is
     * logged and counted as a success.
     */
    private void handleOtherLoginSuccess(String loginType, String account, UserProfile profile) {
        if(loginView != null){
            loginView.onRequestAccountSuccess(profile);
        }
        TrackReporter.trackLoginPage("LoginType :" + loginType + "-->" + account + "--> success:");
        trackLoginEvent(loginType, true);
    }

    /**
     * Logs and tracks the failure before touching the view, so analytics record it even with no
     * view attached. Example: code 10204 with a null message gives onAccountInBlacklist with an
     * empty string, and code 500 falls through to onRequestAccountError. Every branch returns
     * false.
     */
    private boolean handleOtherLoginError(String loginType, String account, Throwable throwable) {
        TrackReporter.trackLoginPage("LoginType :" + loginType + "-->" + account + "--> error:" + throwable.getMessage());
        trackLoginEvent(loginType, false);
        if (throwable instanceof BusinessException) {
            BusinessException error = (BusinessException) throwable;
            if (error.getCode() == toastErrorCode || error.getCode() == toastErrorCodeAlt) {
                if (loginView != null) {
                    loginView.onRequestAccountErrorToast(error.getMessage());
                    // Returns only when a view took the toast; with no view, control falls to the
                    // final null check, which also does nothing.
                    return false;
                }
            } else if (error.getCode() == blacklistErrorCode) {
                if (loginView != null) {
                    String msg = error.getMessage() == null ? "" : error.getMessage();
                    loginView.onAccountInBlacklist(msg);
                    return false;
                }
            }
        }
        if (loginView != null) {
            loginView.onRequestAccountError();
        }
        return false;
    }


    /**
     * Handles a phone one-touch result; unlike the third-party variant, it logs and tracks before
     * notifying the view.
     */
    private void handleAccountSuccess(String loginType, String account, UserProfile profile) {
        TrackReporter.trackLoginPage("LoginType :" + loginType + "-->" + account + "--> success:");
        trackLoginEvent(loginType, true);
        if(loginView != null){
            loginView.onRequestAccountSuccess(profile);
        }
    }

    /**
     * Same code mapping as handleOtherLoginError: a toast for 10200 or 2, the blacklist callback
     * with a non-null message for 10204, a generic error otherwise, and false in every case.
     */
    private boolean handleAccountError(String loginType, String account, Throwable throwable) {
        TrackReporter.trackLoginPage("LoginType :" + loginType + "-->" + account + "--> error:" + throwable.getMessage());
        trackLoginEvent(loginType, false);
        if (throwable instanceof BusinessException) {
            BusinessException error = (BusinessException) throwable;
            if (error.getCode() == toastErrorCode || error.getCode() == toastErrorCodeAlt) {
                if (loginView != null) {
                    loginView.onRequestAccountErrorToast(error.getMessage());
                    return false;
                }
            } else if (error.getCode() == blacklistErrorCode) {
                if (loginView != null) {
                    String msg = error.getMessage() == null ? "" : error.getMessage();
                    loginView.onAccountInBlacklist(msg);
                    return false;
                }
            }
        }
        if (loginView != null) {
            loginView.onRequestAccountError();
        }
        return false;
    }

    /**
     * Decides whether the account still needs binding. An empty uid, or a uid on a profile that is
     * not new, calls entryBindUserTeleAction with the union id and login type; only a new user
     * with a uid gets onRequestAccountSuccess. Example: uid "" leads to binding whatever isNewUser
     * says. The profile is read only when a view is attached.
     */
    private void handleLoginSuccess(String loginType, String account ,UserProfile profile) {
        if(loginView != null){
            if (StringUtils.isEmpty(profile.getUid())) {
                loginView.entryBindUserTeleAction(profile.getUnionId(), loginType);
            } else {
                if (profile.isNewUser()) {
                    loginView.onRequestAccountSuccess(profile);
                } else {
                    loginView.entryBindUserTeleAction(profile.getUnionId(), loginType);
                }
            }
        }

        // Tracking runs after the view call and counts as a success in both the bind and the
        // success branch.
        TrackReporter.trackLoginPage("LoginType :" + loginType + "-->" + account + "--> success:");
        trackLoginEvent(loginType, true);
    }

    private boolean handleLoginError(String loginType, String account, Throwable throwable) {
        TrackReporter.trackLoginPage("LoginType :" + loginType + "-->" + account + "--> error:" + throwable.getMessage());
        trackLoginEvent(loginType, false);
        if (throwable instanceof BusinessException) {
            BusinessException error = (BusinessException) throwable;
            if (error.getCode() == toastErrorCode || error.getCode() == toastErrorCodeAlt) {
                if (loginView != null) {
                    loginView.onRequestAccountErrorToast(error.getMessage());
                    return false;
                }
            } else if (error.getCode() == blacklistErrorCode) {
                if (loginView != null) {
                    String msg = error.getMessage() == null ? "" : error.getMessage();
                    loginView.onAccountInBlacklist(msg);
                    return false;
                }
            }
        }
        if (loginView != null) {
            loginView.onRequestAccountError();
        }
        return false;
    }

    public void loginByPhone(String loginType, String loginData, String appId, String authToken) {
        // The token is read on the calling thread before the task is queued, so the request uses
        // the value current at call time.
        String token = AccountManager.getInstance().getToken();
        // Falls back to a new TaskFactory when the presenter has no work pool, so the request
        // still runs.
        TaskFactory task = getWorkPool();
        if(task == null){
            task = TaskFactory.create();
        }

        task.submit(() -> {
                    // loginData is not sent; it is used only as the account text in the handlers'
                    // log lines.
                    return AppContext.getInstance().getSession().getUserService().oneTouchUnionLogin(appId, authToken, loginType, token );
                })
                .onSuccess(userProfile -> {
                    handleAccountSuccess(loginType, loginData, userProfile);
                })
                .onError(throwable -> {
                    return handleAccountError(loginType, loginData, throwable);
                })
                .apply();
    }

    /**
     * Clears the session named login on a fresh TaskFactory with no success or error handling, so
     * the caller is never told the outcome.
     */
    public void resetLoginState(){
        TaskFactory.create()
                .submit(
                        () -> {
                            AppContext.getInstance().getSession().getUserService().clearSession("login");
                            return null;
                        })
                .apply();
    }

    /**
     * Sends the third-party login data with the stored token through unionLogin; the profile goes
     * straight to the view without the bind decision used by loginWithAccount.
     */
    public void loginThirdParty(String loginType, String loginData) {
        String token = AccountManager.getInstance().getToken();
        TaskFactory task = getWorkPool();
        if(task == null){
            task = TaskFactory.create();
        }
        task.submit(() -> {
                    return AppContext.getInstance().getSession().getUserService().unionLogin(loginType, loginData ,token );
                })
                .onSuccess(userProfile -> {
                    handleOtherLoginSuccess(loginType, loginData, userProfile);
                })
                .onError(throwable -> {
                    return handleOtherLoginError(loginType, loginData, throwable);
                })
                .apply();
    }

    /**
     * Asks the user service via checkBind about the account of the given type, then lets
     * handleLoginSuccess choose between the bind screen and a finished login.
     */
    public void loginWithAccount(String type, final String account) {
        String token = AccountManager.getInstance().getToken();
        TaskFactory task = getWorkPool();
        if(task == null){
            task = TaskFactory.create();
        }
        task.submit(() -> {
                    return AppContext.getInstance().getSession().getUserService().checkBind(type, account, token );
                })
                .onSuccess(userProfile -> {
                    handleLoginSuccess(type, account, userProfile);
                })
                .onError(throwable -> {
                    return handleLoginError(type, account, throwable);
                })
                .apply();
    }
}
