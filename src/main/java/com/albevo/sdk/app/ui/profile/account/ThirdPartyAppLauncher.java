/*
 * Checks whether the Alipay or WeChat app is on the device, and can show a toast when it is
 * missing. The Alipay check asks the package manager whether any activity resolves a view intent
 * for an alipays: URI. The WeChat check goes through the WeChat open SDK after registering the
 * session's WeChat app id.
 */
package com.albevo.sdk.app.ui.profile.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.albevo.sdk.basic.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.account.UserSession;
import com.albevo.sdk.basic.utils.StringUtils;

public class ThirdPartyAppLauncher {

    /**
     * Returns true when some activity can handle the alipays URI. The toast appears only when none
     * can and the toast text is non-empty.
     */
    public static boolean isAlipayInstalled(Context context, String toast) {
        Context applicationContext = context.getApplicationContext();
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(applicationContext.getPackageManager());
        if (componentName == null && StringUtils.isNotEmpty(toast)) {
            ToastUtils.show(applicationContext, toast);
        }
        return componentName != null;
    }

    public static boolean isWeChatInstalled(Context context, String toast) {
        Context applicationContext = context.getApplicationContext();

        IWXAPI api = WXAPIFactory.createWXAPI(applicationContext, null);
        api.registerApp(UserSession.INSTANCE.getWxAppId());
        boolean installed = api.isWXAppInstalled();
        // Unlike the Alipay check, the toast is shown whenever WeChat is missing, with no
        // emptiness check on the text.
        if (!installed) {
            ToastUtils.show(applicationContext, toast);
        }
        return installed;
    }

}
