/*
 * Server config that picks scheme and host by environment: test uses http with the rd host, and
 * other environments use https.
 */
package com.albevo.sdk.basic.http.servers.config.live

import app.account.UserSession.AppConfig
import com.albevo.sdk.basic.http.framework.repository.http.HttpClientConfig
import com.albevo.sdk.basic.http.servers.config.AbstractServerConfig

class LiveServerConfig(name: String, config: HttpClientConfig) :
    AbstractServerConfig(name, config) {
    override fun getScheme(): String {
        return if (AppConfig.isTestEnv()) "http" else "https"
    }

    override fun getHost(): String {
        // These hosts are fixed strings, unlike RoomServerConfig, which reads its hosts from
        // DomainConfig.
        return if (AppConfig.isTestEnv()) "live-v2.rd.service.example" else "live-v2.service.example"
    }
}
