/*
 * Wraps Umeng MobclickAgent analytics in a package-private singleton that callers reach through
 * UmengSdkInitializer.getAnalytics, which initialises the SDK first. Generic events are sent on a
 * shared cached thread pool with the application context. Login and register events are sent on
 * the calling thread with the caller's context and the user id under the key "userid".
 */
package com.albevo.live.player.v2.third.push.umeng;

import android.content.Context;

import com.albevo.sdk.basic.utils.AppContext;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalyticsTracker {
    public static final String EVENT_AUTO_PARSE = "auto_parse";
    public static final String EVENT_ONE_KEY = "one_key";
    public static final String EVENT_UPLOAD_MUSIC = "upload_music";
    public static final String EVENT_UPLOAD_VIDEO = "upload_video";

    public static final String EVENT_SAVE_MUSIC = "save_music";
    public static final String EVENT_SAVE_VIDEO = "save_video";
    public static final String EVENT_PUBLISH_MUSIC = "publish_music";

    public static final String EVENT_PUBLISHED_DIALOG = "published_dialog";

    public static final String EVENT_PUBLISHED_SHARE = "published_share";
    public static final String EVENT_PUBLISHED_RINGS = "published_rings";

    /**
     * Shared by every event call; a cached pool starts threads on demand and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    static AnalyticsTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AnalyticsTracker() {
    }

    /**
     * Enables the SDK's crash capture and automatic page tracking, so activities need no manual
     * page calls.
     */
    public void initAnalytics() {
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void onLogin(Context context, String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userId);
        MobclickAgent.onEvent(context, "__login", map);
    }

    public void onEvent(String eventId) {
        // Submitting keeps the caller unblocked, but because a cached pool may run tasks on
        // different threads, events submitted in sequence may reach the SDK in a different order.
        executor.submit(() -> MobclickAgent.onEvent(AppContext.getContext(), eventId));
    }

    public void onEventObject(String event, Map<String, Object> map) {
        // The map is captured by reference, so a caller that mutates it after this call races with
        // the background send.
        executor.submit(() -> MobclickAgent.onEventObject(AppContext.getContext(), event, map));
    }

    public void onRegister(Context context, String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userId);
        MobclickAgent.onEvent(context, "__register", map);
    }

    private static class SingletonHolder {
        private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    }
}
