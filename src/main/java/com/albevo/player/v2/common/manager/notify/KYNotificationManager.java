/*
 * Registers notification channel groups and channels on Android 8.0 (API 26) and later, and builds
 * notifications that are posted on the "upush_default" message channel. The constructor creates a
 * control group, a message group and a silent control channel, then calls createMessageChannel for
 * the message channel. buildNotification checks that the message channel exists and recreates a
 * plainer version if it does not. It then wraps the caller's Intent in a broadcast PendingIntent
 * and returns the built notification.
 */
package com.albevo.player.v2.common.manager.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.albevo.player.R;
import com.umeng.message.UmengMessageHandler;
import com.sydalin.ZoneCore;

/**
 * 本地消息通知管理类
 */
public class KYNotificationManager {

    /**
     * Channel and group ids are stored by the system, so renaming one creates a new channel on
     * installed devices and leaves the old one registered.
     */
    public static final String channelIdControl = "channel_id_control";
    public static final String groupControl = "ky_group_control";

    public static final String upushDefaultChannel= "upush_default";
    public static final String groupMessage = "ky_group_message";

    /**
     * Obtained once in the constructor and reused by buildNotification; the static
     * createMessageChannel fetches its own.
     */
    private final NotificationManager notificationManager;

    public KYNotificationManager(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelName = context.getString(R.string.notification_channel_id_control);
            final NotificationChannelGroup controlGroup = new NotificationChannelGroup(groupControl, channelName);
            notificationManager.createNotificationChannelGroup(controlGroup);

            final String channelMessageName = context.getString(R.string.notification_channel_id_message);
            final NotificationChannelGroup messageGroup = new NotificationChannelGroup(groupMessage, channelMessageName);
            notificationManager.createNotificationChannelGroup(messageGroup);

            // Once a channel exists, the system keeps its sound and importance, so later edits to
            // these settings do not reach devices where the channel was already created.
            final NotificationChannel notificationChannel = new NotificationChannel(
                    channelIdControl, channelName, NotificationManager.IMPORTANCE_HIGH);
            // VISIBILITY_SECRET keeps these notifications off the lock screen, and the null sound
            // makes the channel silent even at IMPORTANCE_HIGH.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            notificationChannel.setGroup(groupControl);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        createMessageChannel(context);
    }

    public static void createMessageChannel(Context context) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UmengMessageHandler.isChannelSet = true;
            String channelName = context.getString(R.string.notification_channel_id_message);
            NotificationChannel channel = new NotificationChannel(upushDefaultChannel, channelName, NotificationManager.IMPORTANCE_HIGH);
            // 配置通知渠道的属性
            channel.setDescription(channelName);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setBypassDnd(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            // The pattern is wait, vibrate, pause in milliseconds: a 100 ms wait, 100 ms of
            // vibration, then a 200 ms pause.
            channel.setVibrationPattern(new long[]{100, 100, 200});
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setGroup(groupMessage);
            // 最后在notificationManager中创建该通知渠道
            notificationManager.createNotificationChannel(channel);
        }
    }

    public Notification buildNotification(Context context, String title, String text, Intent intent) {

        // The id given here is overwritten by setChannelId(upushDefaultChannel) at the end of the
        // chain, so that constant decides the channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "upush_default");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A missing channel is recreated silent and without a badge, unlike the lights and
            // vibration in createMessageChannel; whichever version is created first keeps its
            // sound and importance.
            if (notificationManager.getNotificationChannel(upushDefaultChannel) == null) {
                ZoneCore.log("notificationChannel 频道初始化ing");
                final String channelName = context.getString(R.string.notification_channel_id_message);
                final NotificationChannel notificationChannel = new NotificationChannel(
                        upushDefaultChannel, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                ZoneCore.log("notificationChannel 频道已经初始化过了");
            }
        }


        // Request code 0 with FLAG_UPDATE_CURRENT makes every Intent equal under
        // Intent.filterEquals share one PendingIntent, so the newest extras replace older ones; a
        // tap sends a broadcast, so the Intent must target a receiver.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // PRIORITY_MAX only matters below API 26, where channels do not exist; ongoing stops a
        // swipe from dismissing the notification, while auto-cancel still removes it on tap.
        return builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.icon_logo)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(contentIntent)
                .setChannelId(upushDefaultChannel)
                .build();
    }
}
