/*
 * Stand-in for Umeng Share's WeChat callback screen (com.umeng.umsdk:share-wx), which no
 * registry here serves. WeChat answers a request by starting this activity; the stand-in passes
 * nothing on, so a subclass sees the answers only through its own onResp.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
