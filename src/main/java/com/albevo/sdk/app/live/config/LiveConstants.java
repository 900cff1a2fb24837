/*
 * Groups the live module's fixed values, a host constant and the IM app id, in classes with
 * private constructors.
 */
package com.albevo.sdk.app.live.config;

/**
 * 直播模块常量
 */
public final class LiveConstants {

    /** 微信 H5 支付页的主机：打开它时 Referer 取房间配置里的商户域名 */
    public static final String PAY_HOST = "wx.tenpay.com";

    private LiveConstants() {
    }

    /** 腾讯云通信（IM） */
    public static final class TCM {
        /** IM 应用的 SDKAppID，发布时换成 IM 控制台给的值；stubs/ 里的 IM 替身接受任何非 0 的值，为 0 时登录会被拒绝 */
        public static final int sdkAppId = 1;

        private TCM() {
        }
    }
}
