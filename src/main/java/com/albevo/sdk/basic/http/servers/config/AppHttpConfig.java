/*
 * Shared client setup for the app's HTTP servers. It sends lookups through the HttpDns-backed
 * resolver, installs the common-parameter and signing interceptors, runs calls on the shared IO
 * executor and builds the identity headers for each request. Subclasses still supply timeouts, the
 * trust manager and response handling. Device id and IMEI are fetched on first need and cached on
 * the instance; every other header value is read fresh on each getHeaders call, so login state and
 * network type match the moment of the call.
 */
package com.albevo.sdk.basic.http.servers.config;

import android.os.Build;

import app.account.UserSession;
import app.net.task.ExecutorManager;
import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.http.framework.repository.http.base.HeaderCollection;
import com.albevo.sdk.basic.http.framework.repository.http.h.BaseHttpClientConfig;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ChannelUtils;
import com.albevo.sdk.basic.utils.DeviceIdUtils;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.NetworkUtils;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.concurrent.ExecutorService;

import okhttp3.Dns;
import okhttp3.Interceptor;

public abstract class AppHttpConfig extends BaseHttpClientConfig {
    /**
     * An empty or null value counts as not yet fetched, so a lookup that returns empty is retried
     * on the next getHeaders call.
     */
    private String imei;
    private String deviceId;

    private void initDeviceId() {
        deviceId = DeviceIdUtils.getDeviceId();
    }


    private void initImei() {
        imei = NetworkUtils.getImei(AppContext.getContext());
    }

    @Override
    public Dns getDns() {
        return HttpDnsResolver.getInstance();
    }

    @Override
    public Interceptor[] getInterceptors() {
        // New interceptor instances are made on each call. Common fields come before signing in
        // the array, so if the chain runs them in array order the added fields are covered by the
        // signature.
        return new Interceptor[]{new CommonParamsInterceptor(), new SignParamsInterceptor()};
    }

    @Override
    public ExecutorService getExecutorService() {
        return ExecutorManager.getInstance().getIoExecutor();
    }

    @Override
    public HeaderCollection getHeaders() {
        HeaderCollection collection = new HeaderCollection();
        //android
        collection.add("platform", "Android");
        //版本号
        collection.add("client-v", UserSession.AppConfig.getClientVersion());
        //系统版本号
        collection.add("platform-v", Build.VERSION.RELEASE);
        if (UserSession.AppConfig.isHostApp()) {
            collection.add("app-name", "HostApp");
        } else {
            collection.add("app-name", "planet");
        }
        //SDK版本号
        collection.add("live-sdk-v", AppContext.getContext().getString(R.string.sdk_version));
        collection.add("app-v", UserSession.AppConfig.getAppVersion());
        //渠道名
        collection.add("utm-source", ChannelUtils.getChannel(AppContext.getContext()));
        //device Id
        if (StringUtils.isEmpty(deviceId)) {
            initDeviceId();
        }
        collection.add("device-id", deviceId);
        //设备 brand
        collection.add("platform-brand", Build.BRAND);
        //设备 Model
        collection.add("platform-model", Build.MODEL);
        //登录态
        if (UserSession.AppConfig.isLoggedIn()) {
            // The access-token header appears only while logged in; otherwise it is left out
            // entirely rather than sent empty.
            collection.add("access-token", UserSession.AppConfig.getAccessToken());
        }
        if (StringUtils.isEmpty(imei)) {
            initImei();
        }
        collection.add("imei", imei);
        collection.add("network-type", NetUtil.getNetworkType(AppContext.getContext()));
        //oaid
        collection.add("oaid", UserSession.INSTANCE.getOaid());
        return collection;
    }
}
