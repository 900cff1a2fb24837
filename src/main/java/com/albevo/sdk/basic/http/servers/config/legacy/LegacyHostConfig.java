/*
 * Picks the domain-config server address. The test environment gets http and the RD domain-config
 * host from DomainConfig, and any other environment gets https and the production domain-config
 * host.
 */
package com.albevo.sdk.basic.http.servers.config.legacy;

import com.albevo.sdk.basic.http.framework.repository.http.HttpClientConfig;
import com.albevo.sdk.basic.http.servers.config.AbstractServerConfig;

import app.account.UserSession;
import app.net.domain.DomainConfig;

public class LegacyHostConfig extends AbstractServerConfig {

    public LegacyHostConfig(String alias, HttpClientConfig httpClientConfig) {
        super(alias, httpClientConfig);
    }

    @Override
    public String getHost() {
        // The environment check runs on each call, so the host follows whatever UserSession
        // reports at that moment.
        return UserSession.AppConfig.isTestEnv() ? DomainConfig.getInstance().getDomainConfigRdHost() : DomainConfig.getInstance().getDomainConfigHost();
    }

    @Override
    public String getScheme() {
        return UserSession.AppConfig.isTestEnv() ? "http" : "https";
    }
}
