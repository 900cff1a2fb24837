/*
 * Runs QQ login through the Umeng share SDK and turns its auth callbacks into LoginListener calls.
 * setLoginListener starts the request; the hosting activity's results must then reach
 * handleActivityResult, which hands them to UMShareAPI so the SDK can report the outcome through
 * the auth listener.
 */
package com.albevo.live.player.v2.ui.login.channel;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.albevo.live.R;
import com.albevo.live.player.v2.third.push.umeng.UmengSdkInitializer;
import com.albevo.live.player.v2.ui.login.solution.interlogin.LoginListener;
import com.albevo.live.player.v2.ui.login.solution.interlogin.LoginSolution;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import com.lanrenex.toolkits.java.CollectionUtils;

/**
 * desc   : 登录
 */
public class QqLoginSolution implements LoginSolution {

    private Activity activity;
    /**
     * Obtained from UmengSdkInitializer when the solution is constructed and reused for every
     * request.
     */
    private UMShareAPI shareApi;

    public QqLoginSolution(Activity activity) {
        this.activity = activity;
        shareApi = UmengSdkInitializer.getInstance().getShareApi(activity);

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the Umeng SDK, which delivers the outcome through the auth listener.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setLoginListener(LoginListener listener) {
        // Each call starts a new platform-info request with a fresh callback that captures this
        // listener; onStart reports type qq to it.
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                listener.trackLogin("LoginType :qq--> onStart");
                listener.onLoginStart("qq");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The log line carries the map's entry count and its openid value.
                listener.trackLogin("LoginType :qq--> onComplete->size:" + CollectionUtils.size(map) + " openid:" + map.get("openid"));
                TrackReporter.trackElementPage(activity.getString(R.string.track_login_qq_success), activity.getString(R.string.track_login_page));
                // The whole returned map is serialized to JSON and passed on as the login payload
                // for type qq.
                listener.onLoginSuccess("qq", new Gson().toJson(map));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                listener.trackLogin("LoginType :qq--> onError:" + throwable.getMessage());
                // The user already sees an error toast before onLoginError reaches the listener;
                // the throwable's message is only logged.
                ToastUtils.show(activity, activity.getString(R.string.login_error));
                listener.onLoginError();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                listener.trackLogin("LoginType :qq--> onCancel");
                // Cancel only logs and notifies; no toast is shown.
                listener.onLoginCancel();
            }
        });
    }

}
