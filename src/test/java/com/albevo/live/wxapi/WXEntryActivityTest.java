/*
 * Checks how WXEntryActivity turns WeChat SendAuth responses into calls on the static
 * WeChatLoginHandler.callback listener. Three separate activities each receive one response.
 * ERR_OK with a code must report success with type "weixin" and that code, and must finish the
 * page. ERR_USER_CANCEL must report a cancel, and ERR_SENT_FAILED must report nothing. Every
 * callback appends to one list, so the final assertion also fixes the order and proves that
 * onLoginError never fired.
 */
package com.albevo.live.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albevo.live.KYApplication;
import com.albevo.sdk.basic.third.solution.base.ThirdLoginListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.login.handler.WeChatLoginHandler;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aWeChatAuthAnswerReachesTheLoginListenerAndClosesThePage() {
        List<String> events = new ArrayList<>();
        // The listener lives in a static field, so it is installed before any activity is built,
        // and it stays installed after the test ends.
        WeChatLoginHandler.callback = new ThirdLoginListener() {
            @Override
            public void onLoginSuccess(String type, String data) {
                // Success is recorded as type and data joined by a colon, e.g. "weixin:auth-code"
                // for the first response.
                events.add(type + ":" + data);
            }

            @Override
            public void onLoginCancel() {
                events.add("cancel");
            }

            @Override
            public void onLoginError() {
                events.add("error");
            }
        };

        // WeChat answers into the running app, started from its launcher (a fresh process would
        // reopen the launch screen instead).
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        // Each response gets its own freshly set-up activity, so the finishing state checked for
        // one case is not carried over from another.
        WXEntryActivity ok = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code";
        ok.onResp(resp);
        assertTrue(ok.isFinishing());

        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        BaseResp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.onResp(cancel);

        WXEntryActivity failed = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        BaseResp sentFailed = new SendAuth.Resp();
        sentFailed.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        failed.onResp(sentFailed);
        // A failed send is neither reported nor closes the page.
        assertFalse(failed.isFinishing());

        // Exactly two entries are expected: the failed send adds none, and the error callback adds
        // none.
        assertEquals(List.of("weixin:auth-code", "cancel"), events);
    }
}
