/*
 * Lets a request through when the session is logged in. Otherwise it keeps the callback and starts
 * a login with itself as listener, and proceeds when accountLogin arrives. Logout or cancel drops
 * the callback without resuming the request. Every listener event unregisters this object.
 */
package com.albevo.sdk.app.compass.interceptor;

import app.account.LoginListener;
import app.account.UserSession;
import com.lanrenex.base.compass.CompassRequest;
import com.lanrenex.base.compass.Interceptor2;
import com.lanrenex.base.compass.InterceptorCallback;

/**
 * 处理未登录用户的登录流程，核心就是检测登录状态，然后处理结果。
 */
public class LoginGuard implements Interceptor2, LoginListener {

    private InterceptorCallback callback;

    @Override
    public void intercept(CompassRequest request, InterceptorCallback callback) {
        UserSession session = UserSession.INSTANCE;
        if (session.isLoggedIn()) {// 已经登录，直接通行
            callback.onProceed();
        } else {// 未登录，保存回调，等待登录回调
            this.callback = callback;
            session.login(request, this);
        }
    }

    private void finish() {
        UserSession.INSTANCE.removeListener(this);
    }

    @Override
    public void accountLogin() {// 登录了，通行
        if (this.callback != null) {
            this.callback.onProceed();
            // Cleared right after proceeding, so a repeated accountLogin cannot resume the same
            // request twice.
            this.callback = null;
        }
        finish();
    }

    @Override
    public void accountLogout(boolean forceLogout) {
        callback = null;
        finish();
    }


    @Override
    public void loginCancel() {
        callback = null;
        finish();
    }
}
