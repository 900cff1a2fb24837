/*
 * Lazily created singleton that sets up the Umeng SDK in two stages. preInit registers the ACCS
 * push channel and pre-initialises Umeng; initSdk runs the full init and then registers the WeChat
 * and QQ share platforms. The share and analytics getters call initSdk whenever UMConfigure.isInit
 * is false, so callers need not track initialisation. Every step uses an app key chosen by
 * EnvSwitch's dev-build flag.
 */
package com.albevo.live.player.v2.third.push.umeng;

import android.app.Activity;
import android.app.Application;

import app.account.UserSession;

import com.albevo.live.player.env.EnvSwitch;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ChannelUtils;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

public class UmengSdkInitializer {
    /**
     * volatile is needed for double-checked locking, so no thread sees a reference to a partly
     * constructed instance.
     */
    private static volatile UmengSdkInitializer INSTANCE;

    private UmengSdkInitializer() {
    }

    private String getAppKey() {
        if (EnvSwitch.getInstance().isDevBuild()) {
            return "YOUR_UMENG_DEV_APP_KEY";
        } else {
            return "YOUR_UMENG_APP_KEY";
        }
    }

    public static UmengSdkInitializer getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (INSTANCE == null) {
            synchronized (UmengSdkInitializer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UmengSdkInitializer();
                }
            }
        }
        return INSTANCE;
    }

    private void configurePlatforms() {
        // 微信 appid appsecret
        PlatformConfig.setWeixin(UserSession.INSTANCE.getWxAppId(), "YOUR_WECHAT_APP_SECRET");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // The QQ SDK receives this FileProvider authority for sharing files, and it must equal an
        // authority the app declares for a provider.
        PlatformConfig.setQQFileProvider("com.albevo.live.fileprovider");
    }

    /**
     * Synchronized with the other two getters, so concurrent first calls through them run initSdk
     * only once.
     */
    public synchronized ShareAction getShareAction(Activity activity) {
        if (!UMConfigure.isInit) {
            initSdk();
        }
        return new ShareAction(activity);
    }

    public synchronized UMShareAPI getShareApi(Activity activity) {
        if (!UMConfigure.isInit) {
            initSdk();
        }
        return UMShareAPI.get(activity);
    }

    public synchronized AnalyticsTracker getAnalytics() {
        if (!UMConfigure.isInit) {
            initSdk();
        }
        return AnalyticsTracker.getInstance();
    }

    /**
     * Uses the application context and the distribution channel from ChannelUtils, and registers
     * the share platforms only after UMConfigure.init.
     */
    public void initSdk() {
        UMConfigure.init(
                AppContext.getContext(),
                getAppKey(),
                ChannelUtils.getChannel(AppContext.getContext()),
                UMConfigure.DEVICE_TYPE_PHONE,
                "");
        configurePlatforms();
    }

    public void preInit(Application application) {
        // Any Throwable from the ACCS setup is printed and swallowed, so UMConfigure.preInit below
        // still runs.
        try {
            AccsClientConfig clientConfig = new AccsClientConfig.Builder()
                    .setAppKey("umeng:" + getAppKey())
                    .setAppSecret("")
                    .setTag("default")
                    .build();
            ACCSClient.init(AppContext.getContext(), clientConfig);
            TaobaoRegister.setAccsConfigTag(AppContext.getContext(), "default");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        UMConfigure.preInit(
                application,
                getAppKey(),
                ChannelUtils.getChannel(application));
    }
}
