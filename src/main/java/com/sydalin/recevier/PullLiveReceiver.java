/*
 * Broadcast receiver that drives notification pulls. sendPullRequest sends an explicit broadcast
 * carrying from and action extras to this receiver. onReceive turns from into a pull type and asks
 * the shared ZoneCore.notificationFactory to pull notifications. If no activity is counted as
 * open, it also asks the factory to prepare messages, and once they are ready and still no
 * activity is open, it starts KeepLiveService. With no factory set, only logging happens.
 */
package com.sydalin.recevier;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.sydalin.NotificationFactory;
import com.sydalin.ZoneCore;
import com.sydalin.lifecycle.UiState;
import com.sydalin.keeplive.service.KeepLiveService;

public class PullLiveReceiver extends BroadcastReceiver {

    public static final String FROM_KEY   = "from";
    public static final String ACTION_KEY = "action";

    public static void sendPullRequest(Context context, String from, String action) {
        ZoneCore.log("PullLiveReceiver from:" + from + "\t action:" + action);
        Intent intent = new Intent("com.sydalin.keeplive");
        // Setting the component makes the broadcast explicit and aims it at this receiver in the
        // caller's own package; Android 8.0 and later do not deliver most implicit broadcasts to
        // manifest-declared receivers.
        intent.setComponent(new ComponentName(context.getPackageName(), "com.sydalin.recevier.PullLiveReceiver"));
        Bundle bundle = new Bundle();
        bundle.putString(FROM_KEY, from);
        bundle.putString(ACTION_KEY, action);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public PullLiveReceiver() {
        ZoneCore.log("PullLiveReceiver 创建！");
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Defaults to OTHER_TYPE; only an exact "SyncService" from value switches it, so a null
        // intent or an absent or different from value stays OTHER_TYPE.
        String pullType = NotificationFactory.OTHER_TYPE;
        if (intent != null) {
            // Action is read only for logging; it does not affect what happens.
            final String from = intent.getStringExtra(FROM_KEY);
            final String action = intent.getStringExtra(ACTION_KEY);
            if (NotificationFactory.SYNC_SERVICE_TYPE.equals(from)) {
                pullType = NotificationFactory.SYNC_SERVICE_TYPE;
            }
            ZoneCore.log("PullLiveReceiver receive=====>from:" + from + "\t action:" + action);
        } else {
            ZoneCore.log("PullLiveReceiver", "intent is null");
        }

        if (ZoneCore.notificationFactory != null) {
            ZoneCore.log("有notifitionFactory");
            NotificationFactory notificationFactory = ZoneCore.notificationFactory;
            notificationFactory.pullNotification(context, pullType);
            // An activity count of zero is taken as no UI showing, the only case where messages
            // are prepared and the keep-alive service may start.
            if (UiState.activityCount == 0) {
                pullForegroundMessages(context);
            } else {
                ZoneCore.log("PullLiveReceiver " + " 有界面 " + " 不开启包活,所以不用拉前台消息");
            }
        } else {
            ZoneCore.log("PullLiveReceiver", "无notifitionFactory");
        }
    }

    private void pullForegroundMessages(Context context) {
        ZoneCore.log("PullLiveReceiver " + " 有界面 " + " 开启包活,重服务器拉消息中");
        // Reads the static factory again rather than the local copy made in onReceive.
        ZoneCore.notificationFactory.prepareMessage(context, new NotificationFactory.ReadyCallback() {
            @Override
            public void onResult(boolean isReady, String info) {
                if (isReady) {
                    ZoneCore.log("PullLiveReceiver 准备好消息了");
                    // Checked again because readiness may arrive after an activity has opened
                    // since the first check.
                    if (UiState.activityCount == 0) {
                        ZoneCore.log("PullLiveReceiver " + " 无界面 " + "开启包活");
                        startKeepLiveService(context);
                    } else {
                        ZoneCore.log("PullLiveReceiver " + " 有界面 " + " 不开启包活");
                    }
                } else {
                    if (info != null) {
                        ZoneCore.log(info);
                    }
                    ZoneCore.log("PullLiveReceiver 没准备好消息 那么就先不管了");
                }
            }
        });
    }

    private void startKeepLiveService(Context context) {
        // On Android 8.0 and later a background app must use startForegroundService, and the
        // started service must then call startForeground quickly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, KeepLiveService.class));
        } else {
            context.startService(new Intent(context, KeepLiveService.class));
        }
    }
}
