/*
 * Gives the scheme and host for the backup planet server. The test environment uses http and
 * DomainConfig's RD backup host, and any other environment uses https and the production backup
 * host.
 */
package com.albevo.sdk.basic.http.servers.config.secondary;

import com.albevo.sdk.basic.http.framework.repository.http.HttpClientConfig;
import com.albevo.sdk.basic.http.servers.config.AbstractServerConfig;

import app.account.UserSession;
import app.net.domain.DomainConfig;

public class SecondaryHostConfig extends AbstractServerConfig {
    public SecondaryHostConfig(String alias, HttpClientConfig httpClientConfig) {
        super(alias, httpClientConfig);
    }

    @Override
    public String getScheme() {
        return UserSession.AppConfig.isTestEnv() ? "http" : "https";
    }

    @Override
    public String getHost() {
        // The environment check and host lookup run on every call, with nothing cached.
        return UserSession.AppConfig.isTestEnv() ? DomainConfig.getInstance().getPlanetRdHostBackup() : DomainConfig.getInstance().getPlanetHostBackup();
    }
}
