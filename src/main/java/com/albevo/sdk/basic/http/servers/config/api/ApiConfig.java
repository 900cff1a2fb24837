/*
 * Client configuration for the API server: 20 s connect and read timeouts, a 30 s write timeout,
 * no custom trust manager, and ApiResponseParser for turning responses into results.
 */
package com.albevo.sdk.basic.http.servers.config.api;

import com.albevo.sdk.basic.http.framework.repository.http.ResponseCallback;
import com.albevo.sdk.basic.http.servers.config.AppHttpConfig;

import app.net.servers.TimeoutConfig;

import javax.net.ssl.X509TrustManager;

public class ApiConfig extends AppHttpConfig {

    @Override
    public com.albevo.sdk.basic.http.framework.repository.http.base.TimeoutConfig getTimeoutConfig() {
        long connectTimeout = 20 * 1000L;
        long readTimeout = 20 * 1000L;
        long writeTimeout = 30 * 1000L;

        return new TimeoutConfig(connectTimeout, readTimeout, writeTimeout);
    }

    @Override
    public X509TrustManager getTrustManager() {
        return null;
    }

    @Override
    public ResponseCallback getResponseCallback() {
        // A new parser is created on each call.
        return new ApiResponseParser();
    }
}
