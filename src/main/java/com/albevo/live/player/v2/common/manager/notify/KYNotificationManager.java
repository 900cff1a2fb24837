/*
 * Registers notification channel groups and channels and builds message notifications. On API 26
 * and above, the constructor creates a control group and a message group and a silent
 * high-importance control channel. It then calls createMessageChannel to add the default message
 * channel to the message group. buildNotification posts to that message channel, recreating a
 * plain version when it is missing, and wraps the caller's intent as a broadcast PendingIntent.
 */
package com.albevo.live.player.v2.common.manager.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.albevo.live.R;
import com.umeng.message.UmengMessageHandler;

public class KYNotificationManager {

    public static final String CHANNEL_ID_CONTROL = "channel_id_control";
    public static final String GROUP_CONTROL = "ky_group_control";
    public static final String CHANNEL_ID_MESSAGE_DEFAULT = "upush_default";
    public static final String GROUP_MESSAGE = "ky_group_message";
    /**
     * System service fetched once in the constructor and reused by buildNotification.
     */
    private final NotificationManager notificationManager;
    public KYNotificationManager(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {    // 注意这里是26
            String groupName = context.getString(R.string.notification_channel_id_control);
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(GROUP_CONTROL, groupName));
            String messageGroupName = context.getString(R.string.notification_channel_id_message);
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(GROUP_MESSAGE, messageGroupName));


            // The control channel has high importance but no sound, no badge, and secret
            // lock-screen visibility, so nothing shows on a locked screen.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_CONTROL, groupName, NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setSound(null, null);
            channel.setShowBadge(false);
            channel.setGroup(GROUP_CONTROL);
            notificationManager.createNotificationChannel(channel);
        }
            // Runs on every API level; createMessageChannel makes its own version check, so below
            // 26 it does nothing.
            createMessageChannel(context);
    }

    /**
     * Static so it can run without an instance; it looks up its own NotificationManager and sets
     * Umeng's isChannelSet flag before registering the channel.
     */
    public static void createMessageChannel(@NonNull Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UmengMessageHandler.isChannelSet = true;
            String channelName = context.getString(R.string.notification_channel_id_message);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_MESSAGE_DEFAULT, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelName);
            channel.enableLights(true);
            channel.enableVibration(true);

            /* 设置通知是否可绕过勿扰模式*/
            channel.setBypassDnd(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            // Android reads this as 100 ms off, 100 ms vibrating, then 200 ms off.
            channel.setVibrationPattern(new long[]{100, 100, 200});
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setGroup(GROUP_MESSAGE);
            // Creating a channel whose ID already exists only updates its name and description, so
            // changes to the light, vibration or bypass settings here do not reach devices that
            // already have the channel.
            manager.createNotificationChannel(channel);
        }
    }

    public Notification buildNotification(@NonNull Context context,
                                          @NonNull String title,
                                          @NonNull String content,
                                          @NonNull Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID_MESSAGE_DEFAULT);
        // The constructor normally creates this channel; this branch recreates it only if it is
        // missing, and with silent, badge-less settings that differ from createMessageChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID_MESSAGE_DEFAULT) == null) {
            String channelName = context.getString(R.string.notification_channel_id_message);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_MESSAGE_DEFAULT, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means intents equal under Intent.filterEquals
        // share one PendingIntent, so the newest extras replace those in notifications already
        // shown.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // PRIORITY_MAX governs ranking below API 26, where channel importance does not exist.
        return builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.icon_logo)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setChannelId(CHANNEL_ID_MESSAGE_DEFAULT)
                .build();
    }
}
