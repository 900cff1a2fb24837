/*
 * Application entry point that splits startup by process, using ProcessInfoUtils to get the
 * process name and whether this is the main process. In the main process, onCreate sets up
 * modules, notifications, the database, the live SDK, scheme routing and image picking. Other
 * processes instead install AppInitializer as their crash handler. privateInit is a separate
 * public step that starts third-party SDKs and, in the main process, a background thread that
 * requests the OAID, which the callbacks store in ConfigSp and SensorsTracker. initBugly adds the
 * user id and channel to crash reports, and onTrimMemory reports trim levels for logged-in users.
 */
package com.albevo.live;

import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.util.Pair;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.bun.miitmdid.core.JLibrary;
import com.albevo.live.launch.SensorsTracker;
import com.albevo.live.login.onekey.OneKeyLoginProvider;
import com.albevo.live.login.onekey.tencent.TencentOneKeyLogin;
import com.albevo.live.permission.PermissionForbiddenCallbacks;
import com.albevo.live.player.data.store.ConfigSp;
import com.albevo.live.player.boxing.glue.BoxingImageLoader;
import com.albevo.live.player.boxing.glue.BoxingUcropController;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.common.manager.notify.KYNotificationManager;
import com.albevo.live.player.v2.third.push.umeng.UmengSdkInitializer;
import com.albevo.live.player.v2.utils.BootTimer;
import com.albevo.live.player.v2.utils.ProcessInfoUtils;
import com.albevo.live.player.v2.utils.device.OaidHelper;
import com.albevo.live.repository.db.DaoFactoryRegistry;
import com.albevo.live.repository.db.LazyDaoProvider;
import com.albevo.live.repository.db.RoomManager;
import com.albevo.live.utils.qiyu.UnicornManager;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ChannelUtils;
import com.lanrenex.base.compass.Compass;
import com.lanrenex.base.compass.SchemeRouteHandler;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import com.lanrenex.toolkits.android.ModuleManager;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序入口函数
 */
public class KYApplication extends MultiDexApplication {
    /**
     * Starts true; in this class only the public getter and setter read or change it.
     */
    private boolean killed = true;

    @Override
    protected void attachBaseContext(Context base) {
        BootTimer.trace("attachBaseContext");
        super.attachBaseContext(base);
        // AppContext is set right after the base context is attached and before onCreate, so code
        // called from onCreate can already use it.
        AppContext.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // first is the process name and second is true for the main process, which is the value
        // initInBackground receives as mainProcess.
        Pair<String, Boolean> processInfo = ProcessInfoUtils.getProcessInfo(this);
        if (processInfo.second) {
            BootTimer.trace("application main create");
            registerActivityLifecycleCallbacks(new PermissionForbiddenCallbacks(this));

            // Initializing the ModuleManager
            ModuleManager.getInstance().init(this);
            new KYNotificationManager(this);

            // 初始化DB
            DaoFactoryRegistry.getInstance().setFactory(new LazyDaoProvider());
            RoomManager.getInstance().initialize();

            com.albevo.live.sdk.LiveSdkInitializer.INSTANCE.init(this);

            // 路由
            initCompass();

            // 初始化选择图片
            com.bilibili.boxing.BoxingMediaLoader.getInstance().init(new BoxingImageLoader());
            com.bilibili.boxing.BoxingCrop.getInstance().init(new BoxingUcropController());
        } else {
            // Only non-main processes get the file-writing crash handler from onCreate.
            AppInitializer.getInstance().register(this);
        }

        // These lines run in every process, whichever branch was taken above.
        UnicornManager.configure(this);
        initWebViewDataSuffix(processInfo.first);
        BootTimer.trace("application main create end");
    }

    /**
     * 初始化第三方SDK
     */
    public void privateInit() {
        // A failure from JLibrary.InitEntry is printed and swallowed, so the rest of the SDK setup
        // still runs.
        try {
            JLibrary.InitEntry(getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Pair<String, Boolean> processInfo = ProcessInfoUtils.getProcessInfo(this);

        // 提前预初始化
        UmengSdkInitializer.getInstance().preInit(this);

        if (processInfo.second) {
            // Log init
            TrackReporter.startStayTimer();
            TrackReporter.registerLifecycleCallbacks(this);
            initTbsSettings();
        }
        // 七鱼SDK
        UnicornManager.initSdk(this);
        initSdks();
        initWebViewDataSuffix(processInfo.first);
        // The thread started here asks for the OAID only when mainProcess is true; every process
        // still gets the Binder flush.
        initInBackground(this, processInfo.second);
        BootTimer.trace("application main create end");
    }

    private void initSdks() {
        // 一键登录
        OneKeyLoginProvider.getInstance().setDelegate(new TencentOneKeyLogin());
        OneKeyLoginProvider.getInstance().init(this);
    }

    private void initCompass() {
        // Each SchemeRouteHandler gets one scheme string, and both handlers are registered in a
        // single call.
        Compass.registerHandlers(
                new SchemeRouteHandler("albevo"),
                new SchemeRouteHandler("klxq"))
        ;
    }

    private void initWebViewDataSuffix(String processName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The suffix applies only on API 28 (P) and later, and only when the process name
            // differs from the package name. A secondary process such as <package>:remote gets its
            // own WebView data directory, while the main process keeps the default one.
            if (!StringUtils.isEqual(getPackageName(), processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void initTbsSettings() {
        // The TBS option keys are passed to QbSdk.initTbsSettings as they stand, both set to true.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

    /**
     * OAID回调，更新到OAID属性
     */
    private void onOaidReady(String oaid) {
        // A null or empty OAID is ignored, so earlier stored values stay. This callback fills the
        // plain OAID field, and onOaidUpdated fills the separate Umeng field.
        if (StringUtils.isNotEmpty(oaid)) {
            ModuleManager.getInstance().get(ConfigSp.class).setOaid(oaid);
            SensorsTracker.setOaid(this, oaid);
        }
    }

    /**
     * OAID回调，更新友盟观测
     */
    private void onOaidUpdated(String oaid) {
        if (StringUtils.isNotEmpty(oaid)) {
            ModuleManager.getInstance().get(ConfigSp.class).setUmOaid(oaid);
            SensorsTracker.setOaidUmeng(this, oaid);
        }
    }

    private void initInBackground(final Application context, final boolean mainProcess) {
        new Thread() {
            @Override
            public void run() {
                // Background priority keeps this thread from competing with UI work during
                // startup.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                if (mainProcess) {
                    initOaid();
                }
                Binder.flushPendingCommands();
            }
        }.start();
    }

    private void initOaid() {
        // Two independent sources are queried, and each reports to its own callback and its own
        // stored field.
        new OaidHelper(this::onOaidReady).requestOaid(this);
        UMConfigure.getOaid(this, this::onOaidUpdated);
    }

    private void trackEvent(String methodName) {
        JSONObject object = new JSONObject();
        // Nothing is reported when there is no session. A JSONException while adding the uid is
        // only printed, and the event is still sent without the uid.
        boolean isLogined = AccountManager.getInstance().getSession() != null;
        if (!isLogined) {
            return;
        }
        try {
            object.put("uid", AccountManager.getInstance().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TrackReporter.trackLiveDebug("KYApplication", object, methodName, null);
    }

    public boolean isKilled() {
        return killed;
    }

    public void setKilled(boolean killed) {
        this.killed = killed;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The level is appended to the event name; for example, level 80 becomes
        // "onTrimMemory:80".
        trackEvent("onTrimMemory:" + level);
    }

    public void initBugly() {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
        KYApplication app = this;
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // When isPhoneLogin is true, the session's uid is used; otherwise the literal "not
                // login" is used. The LinkedHashMap keeps UID ahead of channel, and the map is
                // built again on each crash.
                if (AccountManager.getInstance().isPhoneLogin()) {
                    map.put("UID", AccountManager.getInstance().getSession().getUid());
                } else {
                    map.put("UID", "not login");
                }
                map.put("channel", ChannelUtils.getChannel(app));
                return map;
            }
        });
        // The callback must be set on the strategy before initCrashReport receives it.
        CrashReport.initCrashReport(this, userStrategy);
    }
}
