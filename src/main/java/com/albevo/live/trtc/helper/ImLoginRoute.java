/*
 * All the work happens in onCreate: it picks a sign, then either posts a failure at once or starts
 * the IM login and posts its result from the login callback. The activity finishes before the
 * login completes, so the outcome reaches listeners only through LiveMirror.
 */
package com.albevo.live.trtc.helper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.app.compass.LiveRoutes;
import com.albevo.sdk.app.live.config.LiveConstants;
import com.albevo.sdk.app.live.event.ImLoginResult;
import com.albevo.sdk.app.signature.constants.RoomEventNames;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.lanrenex.base.compass.annotation.Angle;
import com.lanrenex.base.livemirror.LiveMirror;

import app.live.sdk.core.engine.voice.AudioEngine;

/**
 * Target of the IM sign-in routes: signs the current user in to IM with the given sign (the
 * stored IM sign when none is given) and posts the outcome as "imLoginResult" (a failure where
 * there is no sign); it shows nothing.
 */
@Angle(locations = {LiveRoutes.IM_LOGIN, LiveRoutes.LIVE_IM_LOGIN})
public class ImLoginRoute extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sign = getIntent().getStringExtra("sign");
        // isEmpty treats a missing extra and an empty string alike, so both fall back to the
        // stored sign.
        if (TextUtils.isEmpty(sign)) {
            sign = RoomConfigModel.getInstance().getSign();
        }
        if (TextUtils.isEmpty(sign)) {
            LiveMirror.get().post(RoomEventNames.IM_LOGIN_RESULT, new ImLoginResult(-1, "no IM sign"));
        } else {
            // The application context is passed and the callback touches only LiveMirror, so
            // nothing holds on to this activity after finish.
            AudioEngine.sharedInstance(getApplicationContext()).login(LiveConstants.TCM.sdkAppId,
                    AccountManager.getInstance().getSession().getUid(), sign,
                    (code, desc) -> LiveMirror.get().post(RoomEventNames.IM_LOGIN_RESULT, new ImLoginResult(code, desc)));
        }
        finish();
    }
}
