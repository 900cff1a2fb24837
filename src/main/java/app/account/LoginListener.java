/*
 * Callback contract notified on login, cancelled login and logout.
 */
package app.account;

public interface LoginListener {

    /** 用户账户登录 */
    void accountLogin();

    /** 用户取消登录 */
    void loginCancel();

    /** 退出登录 */
    void accountLogout(boolean isKickOff);
}
