/*
 * Abstract contract for a notification source. An implementation decides whether an Intent belongs
 * to it, pulls notifications for a pull type, builds a Notification from an Intent and reports it
 * through NotificationCallback, and prepares messages, reporting readiness through ReadyCallback.
 * PullLiveReceiver calls pullNotification first, then prepareMessage.
 */
package com.sydalin;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class NotificationFactory {

    /**
     * 同步 service
     */
    public static final String SYNC_SERVICE_TYPE = "SyncService";
    /**
     * 其他
     */
    public static final String OTHER_TYPE = "OTHER";

    public abstract boolean isNotificationIntent(Intent intent);

    public abstract void pullNotification(Context applicationContext, @PullLiveType String type);

    public abstract void fetchNotification(Context applicationContext, Intent intent, NotificationFactory.NotificationCallback callback);

    public abstract void prepareMessage(Context context, ReadyCallback callback);

    /**
     * Source-retained marker with no members, so it marks the pull-type argument for tools and
     * readers but checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PullLiveType {
    }

    public interface NotificationCallback {
        void onNotification(Notification notification);
    }

    public interface ReadyCallback {
        /**
         * When isReady is false, PullLiveReceiver logs info if it is non-null and does nothing
         * more.
         */
        void onResult(boolean isReady, String info);
    }
}
