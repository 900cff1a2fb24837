/*
 * Holds a navigation request until three conditions hold: a logged-in session, a non-empty sign
 * and room permissions. When any of them is missing, it keeps the interceptor callback and fills
 * the gap before resuming the request. A logged-out user goes through UserSession.login with this
 * object as listener. accountLogin then runs, either called directly or as the listener callback,
 * and fetches the default config when permissions are missing or the sign text otherwise. Every
 * ending (success, failure, logout, cancel) clears the held callback and unregisters the listener
 * through finish. The single callback field holds only the latest pending request.
 */
package com.albevo.sdk.app.compass.interceptor;

import androidx.annotation.NonNull;

import app.account.LoginListener;
import app.account.UserSession;
import app.live.base.AppContext;
import app.net.task.TaskFactory;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.TextModel;
import com.lanrenex.base.compass.CompassRequest;
import com.lanrenex.base.compass.Interceptor2;
import com.lanrenex.base.compass.InterceptorCallback;
import com.albevo.sdk.basic.utils.StringUtils;

/**
 * 处理未登录用户的登录流程
 */
public class LoginFlow implements Interceptor2, LoginListener {

    /**
     * Pending callback for the held request. It is null when nothing is waiting, so late listener
     * events resume nothing.
     */
    private InterceptorCallback callback;

    @Override
    public void intercept(CompassRequest request, @NonNull InterceptorCallback callback) {
        // The request passes straight through only when all three hold: logged in, a non-empty
        // sign, and permissions in the room config.
        UserSession session = UserSession.INSTANCE;
        boolean isLogged = session.isLoggedIn();//判断用户是否登录
        String sign = RoomConfigModel.getInstance().getSign();
        boolean hasPermissions = RoomConfigModel.getInstance().hasPermissions();
        if (isLogged && StringUtils.isNotEmpty(sign) && hasPermissions) {
            callback.onProceed();
        } else {
            // Stored before login or accountLogin starts, so the async handlers can resume or fail
            // this request.
            this.callback = callback;
            if (!isLogged) {
                // The outcome arrives later through accountLogin, accountLogout or loginCancel on
                // this listener.
                session.login(request, this);
            } else {
                // Already logged in, so only the sign or the permissions are missing; the same
                // path the login listener uses fills them.
                accountLogin();
            }
        }
    }



    /**
     * Success handler for the default-config fetch. The loaded model is not inspected or stored
     * here.
     */
    private void onUserLoaded(RoomConfigModel roomConfigModel) {
        if (callback != null) {
            callback.onProceed();
        }
        callback = null;
        finish();
    }

    /**
     * Failure handler: reports error code 500 to the held request, then clears the callback and
     * unregisters.
     */
    private boolean onUserLoadFailed(Throwable throwable) {
        if (callback != null) {
            callback.onError(500);
        }
        callback = null;
        finish();
        return false;
    }

    /**
     * Success handler for the sign fetch. The sign was already stored inside the task body.
     */
    private void onLoginInfoLoaded(TextModel loginInfo) {
        if (callback != null) {
            callback.onProceed();
        }
        callback = null;
        finish();
    }

    private boolean onLoginInfoFailed(Throwable throwable) {
        if (callback != null) {
            callback.onError(500);
        }
        callback = null;
        finish();
        return false;
    }


    /**
     * Called on every ending, so the session does not keep this listener after the request
     * resolves.
     */
    private void finish() {
        UserSession.INSTANCE.removeListener(this);
    }


    @Override
    public void accountLogin() {
        // Permissions are checked first. A successful user fetch proceeds without checking the
        // sign.
        if (!RoomConfigModel.getInstance().hasPermissions()) {
            // Runs the default-config fetch as a task and hands the result to onUserLoaded.
            TaskFactory.create().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getDefaultConfig())
                    .onSuccess(this::onUserLoaded)
                    .onError(this::onUserLoadFailed)
                    .apply();
        } else if (StringUtils.isEmpty(RoomConfigModel.getInstance().getSign())) {
            // The fetched text is stored as the sign before onSuccess runs, so later intercepts
            // see it.
            TaskFactory.create().submit(() -> {
                        TextModel loginInfo = AppContext.getInstance().getSession().getLiveRoomDataSource().getSignInfo();
                        RoomConfigModel.getInstance().setSign(loginInfo.getText());
                        return loginInfo;
                    })
                    .onSuccess(this::onLoginInfoLoaded)
                    .onError(this::onLoginInfoFailed)
                    .apply();
        } else {
            // Permissions and the sign are both present, so proceed with no network call.
            if (callback != null) {
                callback.onProceed();
            }
            callback = null;
            finish();
        }

    }

    @Override
    public void accountLogout(boolean forceLogout) {
        // A logout while login is pending drops the callback without calling onProceed or onError.
        callback = null;
        finish();
    }


    @Override
    public void loginCancel() {
        callback = null;
        finish();
    }
}
