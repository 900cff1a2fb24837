/*
 * Runs weixin login through the Umeng share SDK and turns its auth callbacks into LoginListener
 * calls. setLoginListener starts the request, and the outcome arrives only through the auth
 * listener, since handleActivityResult does nothing for this channel, unlike the QQ one.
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
public class WeixinLoginSolution implements LoginSolution {
    private Activity activity;
    /**
     * Obtained from UmengSdkInitializer when the solution is constructed and reused for every
     * request.
     */
    private UMShareAPI shareApi;

    public WeixinLoginSolution(Activity activity) {
        this.activity = activity;
        shareApi = UmengSdkInitializer.getInstance().getShareApi(activity);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setLoginListener(LoginListener listener) {
        // A new request with its own callback starts on each call; the callback keeps this
        // listener and reports type weixin to it.
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                listener.trackLogin("LoginType :weixin--> onStart");
                listener.onLoginStart("weixin");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Logs the map's entry count and its openid value.
                listener.trackLogin("LoginType :weixin--> onComplete->size:" + CollectionUtils.size(map) + " openid:" + map.get("openid"));
                TrackReporter.trackElementPage(activity.getString(R.string.track_login_wx_success), activity.getString(R.string.track_login_page));
                // The full returned map becomes the JSON login payload for type weixin.
                listener.onLoginSuccess("weixin", new Gson().toJson(map));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                listener.trackLogin("LoginType :weixin--> onError:" + throwable.getMessage());
                // An error toast is shown before onLoginError reaches the listener; the
                // throwable's message is only logged.
                ToastUtils.show(activity, activity.getString(R.string.login_error));
                listener.onLoginError();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                listener.trackLogin("LoginType :weixin--> onCancel");
                // Cancel logs and notifies without a toast.
                listener.onLoginCancel();
            }
        });
    }
}
