/*
 * Singleton holding the signed-in account in memory: the user profile, a token, visitor state and
 * a list of login listeners. The login type comes from the profile uid first and then the visitor
 * state. Profile edits change the in-memory profile at once, then write to `AccountDao` in a task
 * submitted through `TaskFactory`. Logout and sync also run a storage task, and whichever way it
 * ends they clear the session, notify listeners and post "user_logout" through `LiveMirror`.
 * `setSession` publishes the profile to `UserSession.AppConfig`, and `clearSession` withdraws it.
 */
package com.albevo.live.player.v2.common.manager.account;

import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import app.login.model.UserProfile;
import app.net.task.TaskFactory;
import app.visitor.model.VisitorState;
import app.live.base.data.local.storage.StorageCenter;
import com.albevo.sdk.basic.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 账户管理
 */
public class AccountManager {

    /**
     * Values returned by getLoginType; only LOGIN_NONE makes isLoggedIn false.
     */
    public static final int LOGIN_NONE = 0;
    public static final int LOGIN_ACCOUNT = 1;
    public static final int LOGIN_OTHER = 2;

    /**
     * 是否第3方登录了
     */
    private boolean isThirdPartyLogin() {
        VisitorState visitorState = getUserInfo();
        // A null visitor state, a non-third-party state or an empty uid each yield false.
        return visitorState != null && visitorState.isThirdParty() && StringUtils.isNotEmpty(visitorState.getUid());
    }

    /**
     * 登出时更新存储数据
     */
    private Void persistLogout() {
        // The cache entry is removed even with no session; the account rows are deleted only when
        // a profile is held.
        StorageCenter.getInstance().getDatabase().getAccountDao().removeCacheEntry("logout");
        if (session == null) {
            return null;
        }
        StorageCenter.getInstance().getDatabase().getAccountDao().deleteAccount(session.getUid());
        StorageCenter.getInstance().getDatabase().getAccountDao().clearAll();
        return null;
    }

    private void onLogoutSuccess(Void result) {
        // Both outcomes clear the session with fromLogout true, so listeners hear of a logout even
        // when the storage write failed.
        clearSession(true);
    }

    private boolean onLogoutFailure(Throwable throwable) {
        clearSession(true);
        return false;
    }

    private boolean onSyncError(Throwable throwable) {
        // Sync outcomes pass false, which lets listeners tell a sync apart from a user logout.
        clearSession(false);
        return false;
    }

    private void onSyncSuccess(Void result) {
        clearSession(false);
    }

    /**
     * With no session nothing is written; clearAll is called only when logout is true.
     */
    private Void doSyncSession(boolean logout) {
        if (session == null) {
            return null;
        }
        StorageCenter.getInstance().getDatabase().getAccountDao().markLogout(session.getUid());
        if (logout) {
            // The account rows are wiped only on exit; otherwise the uid is just marked logged
            // out.
            StorageCenter.getInstance().getDatabase().getAccountDao().clearAll();
        }
        return null;
    }

    private Void persistGender(int gender) {
        // Reads session when the task runs, not when the update was requested.
        StorageCenter.getInstance().getDatabase().getAccountDao().updateGender(session.getUid(), gender);
        return null;
    }

    private Void persistNickname(String nickname) {
        StorageCenter.getInstance().getDatabase().getAccountDao().updateNickname(session.getUid(), nickname);
        return null;
    }

    private Void persistAvatarUrl(String avatarUrl) {
        StorageCenter.getInstance().getDatabase().getAccountDao().updateAvatar(session.getUid(), avatarUrl);
        return null;
    }

    private Void persistSignature(String signature) {
        StorageCenter.getInstance().getDatabase().getAccountDao().updateSignature(session.getUid(), signature);
        return null;
    }

    private Void persistLocation(String location) {
        StorageCenter.getInstance().getDatabase().getAccountDao().updateLocation(session.getUid(), location);
        return null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginStatus {
    }

    /**
     * Null means no profile; most getters then return "" or 0.
     */
    private UserProfile session;

    private String token;

    private VisitorState userInfo;

    /**
     * Kept free of null and duplicate entries by addListener.
     */
    private final List<LoginListener> listeners = new ArrayList<>();

    /**
     * The instance is created on the first getInstance call, and JVM class initialization makes
     * that thread-safe.
     */
    private static class InstanceHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AccountManager() {

    }

    public void setSession(UserProfile session) {
        // Must be assigned before isPhoneLogin runs, because that method reads this field; a
        // profile with an empty uid is marked not logged in.
        this.session = session;
        // Requests (access-token) and screens read the signed-in profile from UserSession.
        if (session != null) {
            session.setLoggedIn(isPhoneLogin());
        }
        UserSession.AppConfig.setProfile(session);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(VisitorState userInfo) {
        this.userInfo = userInfo;
    }

    public void syncSession(boolean exit) {
        // exit only decides whether clearAll runs; success or error both clear the session with
        // fromLogout false.
        TaskFactory.create()
                .submit(() -> doSyncSession(exit))
                .onSuccess(this::onSyncSuccess)
                .onError(this::onSyncError)
                .apply();
    }

    private LoginListener[] snapshotListeners() {
        // Callbacks iterate over this copy, so a listener that adds or removes listeners does not
        // disturb the loop.
        return listeners.toArray(new LoginListener[listeners.size()]);
    }

    public void notifyLoginCancel() {
        LoginListener[] listeners = snapshotListeners();
        // Runs in reverse, so the most recently added listener is notified first.
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].loginCancel();
        }
    }

    public void notifyLogin() {
        LoginListener[] listeners = snapshotListeners();
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].accountLogin();
        }
    }

    public void notifyLogout(boolean fromLogout) {
        LoginListener[] listeners = snapshotListeners();
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].accountLogout(fromLogout);
        }
    }

    public void removeListener(LoginListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    public void addListener(LoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * 更新性别
     */
    public void updateGender(int gender) {
        // No session makes this a no-op; otherwise the new value is visible at once and stored
        // later.
        if (session == null) {
            return;
        }
        // The profile keeps gender as a string, while storage receives the int.
        session.setGender(String.valueOf(gender));
        TaskFactory.create()
                .submit(() -> persistGender(gender))
                .apply();
    }

    public void updateNickname(String nickname) {
        if (session == null) {
            return;
        }
        session.setNickname(nickname);
        TaskFactory.create()
                .submit(() -> persistNickname(nickname))
                .apply();
    }

    public void updateAvatarUrl(String avatarUrl) {
        if (session == null) {
            return;
        }
        session.setAvatar(avatarUrl);
        TaskFactory.create()
                .submit(() -> persistAvatarUrl(avatarUrl))
                .apply();
    }

    /**
     * 更新签名
     */
    public void updateSignature(String signature) {
        if (session == null) {
            return;
        }
        session.setBio(signature);
        TaskFactory.create()
                .submit(() -> persistSignature(signature))
                .apply();
    }

    /**
     * 更新地址
     */
    public void updateLocation(String location) {
        if (session == null) {
            return;
        }
        session.setCity(location);
        TaskFactory.create()
                .submit(() -> persistLocation(location))
                .apply();
    }

    public void logout() {
        TaskFactory.create()
                .submit(this::persistLogout)
                .onSuccess(this::onLogoutSuccess)
                .onError(this::onLogoutFailure)
                .apply();
    }

    /**
     * 清空Session，并通知登出
     *
     * @param fromLogout 是否由登出触发，传给监听者
     */
    private void clearSession(boolean fromLogout) {
        // userInfo is left untouched, so getLoginType can still report LOGIN_OTHER after this.
        session = null;
        UserSession.AppConfig.setProfile(null);
        token = null;
        AccountManager.getInstance().notifyLogout(fromLogout);
        LiveMirror.getInstance().post("user_logout", true);
    }

    public UserProfile getSession() {
        return session;
    }

    public String getUserId() {
        // Same result as getUid.
        return session == null ? "" : session.getUid();
    }

    public boolean isLoggedIn() {
        return getLoginType() != LOGIN_NONE;
    }

    public String getBirthday() {
        return session == null ? "" : session.getBirthday();
    }

    public String getToken() {
        return token;
    }

    @LoginStatus
    public int getLoginType() {
        // A profile uid takes precedence, so a user with both is reported as LOGIN_ACCOUNT.
        if (isPhoneLogin()) {
            return LOGIN_ACCOUNT;
        }
        if (isThirdPartyLogin()) {
            return LOGIN_OTHER;
        }
        return LOGIN_NONE;
    }

    public String getAvatarUrl() {
        return session == null ? "" : session.getAvatar();
    }

    public String getNickname() {
        return session == null ? "" : session.getNickname();
    }

    public String getSignature() {
        return session == null ? "" : session.getBio();
    }

    public long getBalance() {
        return session == null ? 0L : session.getRegisterTime();
    }

    public String getUid() {
        return session == null ? "" : session.getUid();
    }

    public VisitorState getUserInfo() {
        return userInfo;
    }

    public boolean isPhoneLogin() {
        return session != null && StringUtils.isNotEmpty(session.getUid());
    }
}
