/*
 * Base for server descriptions that passes a name and client config up to HttpServer and answers
 * null for scheme, host and port, so subclasses override only the parts they define.
 */
package com.albevo.sdk.basic.http.servers.config;

import com.albevo.sdk.basic.http.framework.repository.http.HttpClientConfig;
import com.albevo.sdk.basic.http.framework.repository.http.HttpServer;

public abstract class AbstractServerConfig extends HttpServer {
    public AbstractServerConfig(String name, HttpClientConfig config) {
        super(name, config);
    }

    @Override
    public String getScheme() {
        return null;
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public String getPort() {
        return null;
    }
}
