/*
 * Gives the scheme and host for the Cn planet server. The test environment uses http and
 * DomainConfig's RD Cn host, and any other environment uses https and the production Cn host.
 */
package com.albevo.sdk.basic.http.servers.config.live;

import com.albevo.sdk.basic.http.framework.repository.http.HttpClientConfig;
import com.albevo.sdk.basic.http.servers.config.AbstractServerConfig;

import app.account.UserSession;
import app.net.domain.DomainConfig;

public class CustomHostConfigB extends AbstractServerConfig {
    public CustomHostConfigB(String alias, HttpClientConfig httpClientConfig) {
        super(alias, httpClientConfig);
    }

    @Override
    public String getScheme() {
        return UserSession.AppConfig.isTestEnv() ? "http" : "https";
    }

    @Override
    public String getHost() {
        // The host is looked up afresh on each call and not stored.
        return UserSession.AppConfig.isTestEnv() ? DomainConfig.getInstance().getPlanetRdHostCn() : DomainConfig.getInstance().getPlanetHostCn();
    }
}
