/*
 * Stand-in for the one-tap carrier sign-in SDK's manager (com.tencent.tendinsv), which no registry
 * here serves. Carrier sign-in is a sign-in service that is not rebuilt: the SDK initializes, but no
 * carrier is known, so fetching the number and opening the authorization page fail, and the app
 * falls back to its other sign-in screens.
 */
package com.tencent.tendinsv;

import android.content.Context;

import com.tencent.tendinsv.listener.AuthPageActionListener;
import com.tencent.tendinsv.listener.GetPhoneInfoListener;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.listener.OneKeyLoginListener;
import com.tencent.tendinsv.listener.OpenLoginAuthListener;
import com.tencent.tendinsv.tool.TenDINsvUIConfig;

public final class OneKeyLoginManager {

    /** The SDK's success code for init and number pre-fetch. */
    public static final int CODE_SUCCESS = 1022;
    /** No carrier network: the number cannot be fetched. */
    public static final int CODE_NO_CARRIER = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private TenDINsvUIConfig uiConfig;
    private int preLoginTimeout;
    private boolean loadingVisible;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(CODE_SUCCESS, "init success");
    }

    public void setAuthThemeConfig(TenDINsvUIConfig portraitConfig, TenDINsvUIConfig landscapeConfig) {
        this.uiConfig = portraitConfig;
    }

    public void setTimeOutForPreLogin(int timeout) {
        this.preLoginTimeout = timeout;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_NO_CARRIER, "no carrier network");
    }

    public void openLoginAuth(boolean finishOnClick, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(CODE_NO_CARRIER, "no carrier network");
    }

    public void setLoadingVisibility(boolean visible) {
        this.loadingVisible = visible;
    }

    public void finishAuthActivity() {
    }

    /** Actions on the authorization page (such as the agreement box) are reported to this listener. */
    public void setActionListener(AuthPageActionListener listener) {
        SdkGlobals.authPageActionListener = listener;
    }
}
