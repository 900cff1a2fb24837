/*
 * Server description whose scheme and host switch between a test and a production endpoint based
 * on the app's test-environment flag; the port stays null as inherited from the base class.
 */
package com.albevo.sdk.basic.http.servers.config.api;

import com.albevo.sdk.basic.http.framework.repository.http.HttpClientConfig;
import com.albevo.sdk.basic.http.servers.config.AbstractServerConfig;

import app.account.UserSession;

public class PlanetServerConfig extends AbstractServerConfig {
    public PlanetServerConfig(String name, HttpClientConfig config) {
        super(name, config);
    }


    @Override
    public String getScheme() {
        return UserSession.AppConfig.isTestEnv() ? "http" : "https";
    }


    @Override
    public String getHost() {
        return UserSession.AppConfig.isTestEnv() ? "api.test.service.example" : "api.service.example";
    }

}
