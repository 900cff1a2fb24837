/*
 * Handles a tap on an offline push notification: after the superclass handles the intent, the JSON
 * in its "body" extra becomes a UMessage, and PushMessageRouter acts on that message's custom
 * field. An empty body, or any exception while parsing or routing, falls back to opening
 * MainActivity. Each path ends in finish(), so the activity closes after every message.
 */
package com.albevo.player.v2.third.push.umeng;

import android.content.Intent;

import com.albevo.player.v2.ui.main.MainActivity;
import com.albevo.player.v2.utils.LogUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 针对离线消息
 */
public class UMOffline extends UmengNotifyClickActivity {

    private static final String TAG = "UMOffline";

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        if (StringUtils.isEmpty((CharSequence) body)) {
            LogUtils.error(TAG, "message empty");
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        try {
            UMessage uMessage = new UMessage(new JSONObject(body));
            new PushMessageRouter().route(this, uMessage.custom);
            finish();
        } catch (Exception e) {
            LogUtils.error(TAG, "onMessage: ", e);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

}
