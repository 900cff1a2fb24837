/*
 * Per-server client settings, read by DefaultRetrofitFactory when it builds the OkHttp client and
 * by HeaderInterceptor on each request. A null from the header, user-agent, trust-manager or
 * timeout getter makes those readers skip that step or fall back to their defaults.
 */
package com.albevo.sdk.basic.http.framework.repository.http;

import com.albevo.sdk.basic.http.framework.repository.http.base.HeaderCollection;
import com.albevo.sdk.basic.http.framework.repository.http.base.TimeoutConfig;
import com.albevo.sdk.basic.http.framework.repository.http.base.UserAgent;

import java.util.concurrent.ExecutorService;

import javax.net.ssl.X509TrustManager;

public interface HttpClientConfig {
    /**
     * 连接超时配置
     */
    TimeoutConfig getTimeoutConfig();

    /**
     * https ca证书
     */
    X509TrustManager getTrustManager();

    ResponseCallback getResponseCallback();

    /**
     * Handed to the OkHttp Dispatcher that runs this server's asynchronous calls.
     */
    ExecutorService getExecutorService();

    /**
     * 设置默认的HTTP_HEADER头信息
     */
    HeaderCollection getHeaders();

    /**
     * 设置USER_AGENT
     */
    UserAgent getUserAgent();
}
