/*
 * Client settings for the secondary server. It uses timeout values of 20000, 20000 and 30000, a
 * null trust manager and ApiResponseParser for responses. It also adds an interceptor chain that
 * first fills POST bodies with common parameters and then passes them to SignParamsInterceptor.
 */
package com.albevo.sdk.basic.http.servers.config.secondary;

import com.albevo.sdk.basic.http.framework.repository.http.ResponseCallback;
import com.albevo.sdk.basic.http.servers.config.AppHttpConfig;
import com.albevo.sdk.basic.http.servers.config.SignParamsInterceptor;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponseParser;

import app.net.servers.TimeoutConfig;

import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;

public class InterceptorServerConfig extends AppHttpConfig {
    @Override
    public com.albevo.sdk.basic.http.framework.repository.http.base.TimeoutConfig getTimeoutConfig() {
        return new TimeoutConfig(20000L, 20000L, 30000L);
    }

    @Override
    public X509TrustManager getTrustManager() {
        return null;
    }

    @Override
    public ResponseCallback getResponseCallback() {
        return new ApiResponseParser();
    }

    @Override
    public Interceptor[] getInterceptors() {
        // Array order sets run order if the array is installed in index order, which is how OkHttp
        // runs interceptors. The common fields are then already in the body when
        // SignParamsInterceptor sees the request.
        Interceptor[] interceptors = new Interceptor[2];
        interceptors[0] = new CommonParamsInterceptor();
        interceptors[1] = new SignParamsInterceptor();
        return interceptors;
    }
}
