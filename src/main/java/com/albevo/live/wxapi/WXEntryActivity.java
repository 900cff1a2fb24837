/*
 * Receives responses from the WeChat SDK after the base callback activity has handled them, and
 * forwards login outcomes to the listener held statically by WeChatLoginHandler. Denial, cancel
 * and success each call one listener method and close the page; any other code leaves the page
 * open and notifies nobody.
 */
package com.albevo.live.wxapi;

import app.login.handler.WeChatLoginHandler;
import com.albevo.sdk.basic.third.solution.base.ThirdLoginListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信登录重定向页
 */
public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp baseResp) {
        // The base activity sees every response first, whether or not a login listener is set.
        super.onResp(baseResp);
        ThirdLoginListener thirdLoginListener = WeChatLoginHandler.callback;
        if (thirdLoginListener != null) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    thirdLoginListener.onLoginError();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    thirdLoginListener.onLoginCancel();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    final SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    // Success passes the platform name "weixin" with the authorization code taken
                    // from the SendAuth response.
                    thirdLoginListener.onLoginSuccess("weixin", resp.code);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_COMM:
                default:
                    break;
            }
        }

    }
}
