/*
 * Parses a push message's custom JSON into a PushModel and starts MainLiveActivity with its
 * action, title and task id, plus a fixed "UmengPush" push_type extra.
 */
package com.albevo.live.player.v2.third.push.umeng;

import android.content.Context;
import android.content.Intent;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.albevo.live.player.v2.third.push.PushModel;
import com.albevo.live.ui.MainLiveActivity;

class UmengPushRouter {

    void openFromPush(Context context, String customJson) {

        // With this policy, the JSON key business_task_id fills the field businessTaskId, and
        // title and action map unchanged.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // A null or empty customJson makes pushModel null, and the getters below then throw.
        PushModel pushModel = gson.fromJson(customJson, PushModel.class);

        Intent intent = new Intent(context, MainLiveActivity.class);
        intent.putExtra("action", pushModel.getAction());
        intent.putExtra("title", pushModel.getTitle());
        intent.putExtra("push_type", "UmengPush");
        intent.putExtra("taskID", pushModel.getBusinessTaskId());
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TOP with SINGLE_TOP reuses
        // an existing MainLiveActivity, clearing activities above it and delivering this intent to
        // onNewIntent instead of recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }
}
