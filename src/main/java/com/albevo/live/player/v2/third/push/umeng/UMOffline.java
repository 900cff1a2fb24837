/*
 * Umeng notification-click activity that reads the message JSON from the "body" extra and passes
 * its custom field to UmengPushRouter, which opens the main screen with the push details. When the
 * body is empty, or when parsing or routing fails, it opens MainLiveActivity without the push
 * details. Every path finishes this activity.
 */
package com.albevo.live.player.v2.third.push.umeng;

import android.content.Intent;

import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.basic.utils.Logger;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import com.albevo.sdk.basic.utils.StringUtils;

import org.json.JSONObject;

public class UMOffline extends UmengNotifyClickActivity {
    private static final String TAG = "UMOffline";

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        final String body = intent.getStringExtra("body");
        if (StringUtils.isEmpty(body)) {
            Logger.log(TAG, "message empty");
            startActivity(new Intent(UMOffline.this, MainLiveActivity.class));
            finish();
            return;
        }


        // JSON errors, UMessage construction errors and router exceptions such as a null model all
        // land in the catch below.
        try {
            UMessage msg = new UMessage(new JSONObject(body));
            new UmengPushRouter().openFromPush(UMOffline.this, msg.custom);
            finish();
        } catch (Exception e) {
            Logger.logError(TAG, "onMessage: ", e);
            startActivity(new Intent(UMOffline.this, MainLiveActivity.class));
            finish();
        }
    }
}
