/*
 * Adapts the WeChat SDK to the ThirdLoginHandler contract. The constructor creates the API object
 * and registers the app. login stores the caller's listener in a public static field and sends an
 * authorization request with the "snsapi_userinfo" scope. The answer does not come through
 * onActivityResult, so whatever receives the authorization response has to read the listener from
 * that static field.
 */
package app.login.handler;

import android.app.Activity;
import android.content.Intent;

import com.albevo.sdk.basic.third.solution.base.ThirdLoginHandler;
import com.albevo.sdk.basic.third.solution.base.ThirdLoginListener;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatLoginHandler implements ThirdLoginHandler {
    public static ThirdLoginListener callback;
    private IWXAPI api;
    private Activity activity;

    public WeChatLoginHandler(Activity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void login(ThirdLoginListener callback) {
        // The listener is stored before the install check. When WeChat is missing it stays stored
        // but is never called in this path.
        WeChatLoginHandler.callback = callback;
        if (api.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "app_wechat";
            api.sendReq(req);
        } else {
            // Shows a toast asking the user to install WeChat first; the listener gets no error or
            // cancel call.
            ToastUtils.showToast(activity, "请先下载微信APP！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 无需处理
    }
}
