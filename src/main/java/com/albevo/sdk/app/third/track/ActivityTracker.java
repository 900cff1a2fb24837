/*
 * Keeps foreground state and page-view reporting for the app, driven by Android activity lifecycle
 * callbacks, which it only receives once registered with the Application. Started and stopped
 * callbacks move a shared counter, and a debug event is reported only when the counter goes from
 * zero to one or from one to zero. When an activity pauses, its page name is stored. Android
 * pauses the outgoing activity before it resumes the incoming one, so the next resume reports its
 * own page name with that stored name as the referrer.
 */
package com.albevo.sdk.app.third.track;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.albevo.sdk.basic.utils.StringUtils;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onActivityStarted and onActivityStopped. Example: A starts (1,
     * foreground event), B starts (2), A stops (1, nothing), B stops (0, background event).
     */
    private int startedActivityCount;
    /**
     * Page name of the last paused activity, used as the referrer by the next resume; it is null
     * until the first pause, so the first screen view carries a null referrer.
     */
    private String referrerPageName;

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and once, on the first access to
     * InstanceHolder.
     */
    public static ActivityTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isForeground() {
        return startedActivityCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        if (startedActivityCount == 1) {
            TrackReporter.trackLiveDebugForeground(activity.getClass().getSimpleName(), true, "onActivityStarted");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Name resolution runs in three steps, each overriding the last only when it yields a
        // non-empty string: canonical class name, then annotation name, then TrackTitleProvider
        // title.
        TrackActivityName trackActivityName = activity.getClass().getAnnotation(TrackActivityName.class);
        //优先取全限定类名
        String name = activity.getClass().getCanonicalName();
        //其次取注解
        if (trackActivityName != null) {
            String n = trackActivityName.name();
            if (StringUtils.isNotEmpty(n)) {
                name = n;
            }
        }
        //最后取实现
        if (activity instanceof TrackTitleProvider) {
            String n = ((TrackTitleProvider) activity).getTitle();
            if (StringUtils.isNotEmpty(n)) {
                name = n;
            }
        }
        //上报
        TrackReporter.trackScreenView(name, referrerPageName, "");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Resolves the name like onActivityResumed but without the TrackTitleProvider step, so a
        // referrer never carries a runtime title.
        TrackActivityName trackActivityName = activity.getClass().getAnnotation(TrackActivityName.class);
        //优先取全限定类名
        referrerPageName = activity.getClass().getCanonicalName();
        //其次取注解
        if (trackActivityName != null) {
            String n = trackActivityName.name();
            if (StringUtils.isNotEmpty(n)) {
                referrerPageName = n;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        // Only the transition to zero reports the app going to the background; counts that stay
        // above zero report nothing.
        if (startedActivityCount == 0) {
            TrackReporter.trackLiveDebugForeground(activity.getClass().getSimpleName(), false, "onActivityStopped");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private ActivityTracker() {

    }

    private static class InstanceHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();
    }
}
