/*
 * Client settings for the ES server: timeout values of 20000, 20000 and 30000, a null trust
 * manager, and a new EsResponseParser from each getResponseCallback call to decode responses.
 */
package com.albevo.sdk.basic.http.servers.config.es;

import com.albevo.sdk.basic.http.framework.repository.http.ResponseCallback;
import com.albevo.sdk.basic.http.servers.config.AppHttpConfig;

import app.net.servers.TimeoutConfig;

import javax.net.ssl.X509TrustManager;

public class EsServerConfig extends AppHttpConfig {
    @Override
    public com.albevo.sdk.basic.http.framework.repository.http.base.TimeoutConfig getTimeoutConfig() {
        // The app.net.servers TimeoutConfig must be a subtype of the framework TimeoutConfig in
        // the return type.
        return new TimeoutConfig(20000L, 20000L, 30000L);
    }

    @Override
    public X509TrustManager getTrustManager() {
        return null;
    }

    @Override
    public ResponseCallback getResponseCallback() {
        return new EsResponseParser();
    }

}
