/*
 * Checks whether the app's notifications are enabled, plus a given channel's on Android 8 and
 * later, and opens the matching system settings screen. getChannelState reduces the state to one
 * of four status codes. createSettingsIntent uses that code to choose between app-level and
 * channel-level settings, and openNotificationSettings launches the resulting intent.
 */
package com.albevo.live.player.v2.utils.device;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.albevo.sdk.basic.utils.StringUtils;

public class UserPushSettings {

    /**
     * These are the codes getChannelState returns. Only STATUS_CHANNEL_BLOCKED changes the intent
     * that createSettingsIntent builds.
     */
    public static final int STATUS_ENABLED = 0;
    public static final int STATUS_DISABLED = 1;
    public static final int STATUS_CHANNEL_BLOCKED = 2;
    public static final int STATUS_UNKNOWN = -1;

    /**
     * 创建push设置 Intent
     */
    public static Intent createSettingsIntent(Context context, String pushChannel) {
        // The state is read first so the intent can point straight at a blocked channel's own
        // settings page.
        int channelState = getChannelState(context,pushChannel);
        Intent intent = new Intent();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // The package name is written out as a constant rather than read from the context.
                intent.putExtra("android.provider.extra.APP_PACKAGE", "com.albevo.live");

                //含渠道，展渠道设置
                if(channelState == STATUS_CHANNEL_BLOCKED){
                    intent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.CHANNEL_ID", pushChannel);
                }

            } else {
                // Before Android 8, the app is identified by the app_package and app_uid extras.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", "com.albevo.live");
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
        } catch (Exception e) {
            // If building the intent throws, it falls back to the app's details screen, addressed
            // by a package URI.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", "com.albevo.live", null);
            intent.setData(uri);
        }
        return intent;
    }

    /**
     * 判断通知消息渠道是否开启
     */
    public static boolean isChannelEnabled(Context context, String pushChannel) {
        // On Android 8 and later, true requires app notifications to be on, the channel to exist
        // and its importance to be other than NONE. A missing channel counts as disabled here,
        // whereas getChannelState reports it as unknown.
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean isOpened = managerCompat.areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && systemService != null) {
            NotificationChannel notificationChannel = systemService.getNotificationChannel(pushChannel);
            return isOpened && notificationChannel != null
                    && notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        //无渠道概念
        return isOpened;
    }

    /**
     * 获取渠道状态
     * @param pushChannel 部分业务不涉及渠道设置，直接传null
     */
    public static int getChannelState(@Nullable Context context, String pushChannel){

        if(context == null){
            return STATUS_UNKNOWN;
        }

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean isOpened = managerCompat.areNotificationsEnabled();

        // The app-level switch is checked first, so turned-off app notifications give
        // STATUS_DISABLED whatever the channel's state.
        if (isOpened) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (systemService != null && !StringUtils.isEmpty(pushChannel)) {
                    NotificationChannel notificationChannel = systemService.getNotificationChannel(pushChannel);
                    if (notificationChannel == null) {
                        return STATUS_UNKNOWN;
                    }
                    return notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE ? STATUS_CHANNEL_BLOCKED : STATUS_ENABLED;
                }
                // On Android 8 and later, an empty channel id or a missing NotificationManager
                // gives STATUS_UNKNOWN.
                return STATUS_UNKNOWN;
            } else {
                //无渠道概念
                return STATUS_ENABLED;
            }
        } else {
            return STATUS_DISABLED;
        }
    }

    public static void openNotificationSettings(Context context, String channelId) {
        if (context == null) {
            return;
        }
        Intent intent = createSettingsIntent(context, channelId);
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
