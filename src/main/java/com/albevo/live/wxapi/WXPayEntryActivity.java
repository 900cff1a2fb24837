/*
 * Passes the intent that WeChat opens it with to the WeChat SDK, which calls back onResp with a
 * pay answer, and then closes at once. Only a pay response is passed on, as a
 * RECHARGE_WECHAT_RESULT event that is true when errCode is ERR_OK. Requests are ignored.
 */
package com.albevo.live.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.albevo.sdk.app.signature.constants.RoomEventNames;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.account.UserSession;

/**
 * 微信支付结果页：WeChat starts it with the answer to the wallet's pay request; the wallet hears
 * whether WeChat reported the payment done (and then confirms it with the server).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, UserSession.INSTANCE.getWxAppId()).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A cancel and a failure both post false, so listeners can't tell them apart.
            LiveMirror.get().post(RoomEventNames.RECHARGE_WECHAT_RESULT, resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
    }
}
