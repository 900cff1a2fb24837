/*
 * Holds the single process-wide account session: token, user model and web (H5) login info. Login
 * state is worked out from these fields: a user model with a non-empty mobile counts as logged in,
 * and otherwise valid H5 info counts as an H5 login. Profile updates change the in-memory model at
 * once, then persist the change through an ActionManager task keyed by the user's mobile number.
 * Both logout paths clean the account store in a task, then clearSession resets the fields,
 * notifies listeners and posts a logout event on the bus.
 */
package com.albevo.player.v2.common.manager.account;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.player.v2.business.h5.model.H5LoginInfo;
import com.albevo.player.v2.business.user.model.UserAccountModel;
import com.albevo.player.v2.framework.action.ActionManager;
import com.albevo.player.v2.framework.component.AppComponentHolder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AccountManager {
    /**
     * These values, together with the LoginStatus annotation, limit getLoginStatus results to the
     * three states. Lint checks this at source level only.
     */
    public static final int STATUS_NONE = 0;

    //  登陆状态
    public static final int STATUS_LOGGED_IN = 1;
    public static final int STATUS_H5_LOGGED_IN = 2;

    @IntDef({STATUS_NONE, STATUS_LOGGED_IN, STATUS_H5_LOGGED_IN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginStatus {
    }

    private String token;
    private UserAccountModel userModel;
    private H5LoginInfo h5LoginInfo;

    /**
     * The nested holder creates the singleton on first use of getInstance, and the class-loading
     * rules make that creation happen once.
     */
    private static class InstanceHolder {
        private static AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private AccountManager() {

    }

    /**
     * addListener rejects null and duplicates, so each listener is notified at most once per
     * event.
     */
    private List<AccountListener> listeners = new ArrayList<>();

    public void addListener(AccountListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }


    public void removeListener(@Nullable AccountListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    @NonNull
    private AccountListener[] copyListeners() {
        // The notify methods loop over this snapshot, so a listener can add or remove listeners
        // during a callback without disturbing the loop.
        return listeners.toArray(new AccountListener[listeners.size()]);
    }

    public void notifyLogin() {
        AccountListener[] listeners = copyListeners();
        // The loop runs backwards, so the most recently added listener is called first. For
        // example, with A then B registered, B is called before A.
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].accountLogin();
        }
    }

    public void notifyLoginCancel() {
        AccountListener[] listeners = copyListeners();
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].loginCancel();
        }
    }

    public void notifyLogout(boolean toMain) {
        AccountListener[] listeners = copyListeners();
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].accountLogout(toMain);
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserModel(UserAccountModel userModel) {
        this.userModel = userModel;
    }

    public UserAccountModel getUserModel() {
        return userModel;
    }

    public String getUserId() {
        if (userModel == null) {
            // Each getter here returns an empty value (or 0 for coins) when no user is loaded, so
            // callers need no null check.
            return "";
        }
        return userModel.getUserId();
    }

    public String getNickname() {
        if (userModel == null) {
            return "";
        }
        return userModel.getNickname();
    }

    public String getPhone() {
        if (userModel == null) {
            return "";
        }
        return userModel.getPhone();
    }

    public String getMobile() {
        if (userModel == null) {
            return "";
        }
        return userModel.getMobile();
    }

    public String getAvatarUrl() {
        if (userModel == null) {
            return "";
        }
        return userModel.getAvatarUrl();
    }

    public long getCoins() {
        if (userModel == null) {
            return 0;
        }
        return userModel.getCoins();
    }

    public boolean isLoggedIn() {
        if (userModel == null) {
            return false;
        }
        // A loaded model with an empty mobile still counts as not logged in.
        return StringUtils.isNotEmpty(userModel.getMobile());
    }

    public @AccountManager.LoginStatus
    int getLoginStatus() {
        // A full login takes precedence, so H5 status is reported only when there is no full
        // login.
        if (isLoggedIn()) {
            return STATUS_LOGGED_IN;
        } else if (isH5LoggedIn()) {
            return STATUS_H5_LOGGED_IN;
        } else {
            return STATUS_NONE;
        }
    }

    private boolean isH5LoggedIn() {
        H5LoginInfo h5LoginInfo = getH5LoginInfo();
        // All three conditions must hold: the info exists, it reports a login, and its user id is
        // non-empty.
        return h5LoginInfo != null && h5LoginInfo.isLoggedIn() && StringUtils.isNotEmpty(h5LoginInfo.getUserId());
    }

    // 修改性别
    public void updateGender(int gender) {
        if (userModel == null) {
            return;
        }
        // The in-memory value changes right away, while the store update runs later in the
        // submitted task. The same pattern applies to the avatar, nickname, signature and address
        // updates below.
        userModel.setGender(gender);
        ActionManager.getInstance().submit(() -> {
            AppComponentHolder.getInstance().getDataManager().getAccountStore()
                    .updateGender(userModel.getMobile(), gender);
            return null;
        }).execute();
    }

    //修改头像
    public void updateAvatar(String url) {
        if (userModel == null) {
            return;
        }
        userModel.setAvatarUrl(url);
        ActionManager.getInstance().submit(() -> {
            AppComponentHolder.getInstance().getDataManager().getAccountStore()
                    .updateAvatar(userModel.getMobile(), url);
            return null;
        }).execute();
    }

    //修改昵称
    public void updateNickname(String nickname) {
        if (userModel == null) {
            return;
        }
        userModel.setNickname(nickname);
        ActionManager.getInstance().submit(() -> {
            AppComponentHolder.getInstance().getDataManager().getAccountStore()
                    .updateNickname(userModel.getMobile(), nickname);
            return null;
        }).execute();
    }

    //修改签名
    public void updateSignature(String signature) {
        if (userModel == null) {
            return;
        }
        userModel.setSignature(signature);
        ActionManager.getInstance().submit(() -> {
            AppComponentHolder.getInstance().getDataManager().getAccountStore()
                    .updateSignature(userModel.getMobile(), signature);
            return null;
        }).execute();
    }

    // 更新位置信息
    public void updateAddress(String address) {
        if (userModel == null) {
            return;
        }
        userModel.setAddress(address);
        ActionManager.getInstance().submit(() -> {
            AppComponentHolder.getInstance().getDataManager().getAccountStore()
                    .updateAddress(userModel.getMobile(), address);
            return null;
        }).execute();
    }

    public void logout() {
        ActionManager.getInstance().submit(() -> {
            // The cache is cleared even when no user is loaded. The task then stops early and
            // skips the user-specific cleanup.
            AppComponentHolder.getInstance().getDataManager().getAccountStore().removeCache("logout");
            if (userModel == null) {
                return null;
            }
            // A full logout deletes the stored user record and clears the whole store.
            AppComponentHolder.getInstance().getDataManager().getAccountStore()
                    .deleteUser(userModel.getMobile());

            AppComponentHolder.getInstance().getDataManager().getAccountStore().clearAll();
            return null;
        }).onSuccess(aVoid -> {
            // The session is cleared on both success and error, so the in-memory logout happens
            // even if the store cleanup fails. This path passes true for toMain.
            clearSession(true);
        }).onError(throwable -> {
            clearSession(true);
            return false;
        }).execute();
    }

    public void logoutWithData(boolean needClean) {
        ActionManager.getInstance().submit(() -> {
            AppComponentHolder.getInstance().getDataManager().getAccountStore().removeCache("logout");
            if (userModel == null) {
                return null;
            }
            // This path only marks the user as logged out and keeps the record, clearing the store
            // only when needClean is set.
            AppComponentHolder.getInstance().getDataManager().getAccountStore()
                    .markLogout(userModel.getMobile());

            if (needClean) {
                AppComponentHolder.getInstance().getDataManager().getAccountStore().clearAll();
            }
            return null;
        }).onSuccess(aVoid -> {
            // Unlike logout, this path passes false for toMain.
            clearSession(false);
        }).onError(throwable -> {
            clearSession(false);
            return false;
        }).execute();
    }

    private void clearSession(boolean toMain) {
        // The fields are reset before listeners are notified, so listeners already see the
        // logged-out state.
        userModel = null;
        token = null;
        getInstance().notifyLogout(toMain);
        // Sends a logout event on the bus for parts of the app that do not register as account
        // listeners.
        LiveMirrorBus.getInstance().post("user_logout", true);
    }

    public H5LoginInfo getH5LoginInfo() {
        return h5LoginInfo;
    }

    public void setH5LoginInfo(H5LoginInfo h5LoginInfo) {
        // clearSession does not reset this field, so getLoginStatus can still report an H5 login
        // after a logout.
        this.h5LoginInfo = h5LoginInfo;
    }
}
