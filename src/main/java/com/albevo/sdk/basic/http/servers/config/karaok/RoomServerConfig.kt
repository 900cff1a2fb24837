/*
 * Server config for the room service: test environments use plain http with DomainConfig's
 * liveRdHost, and other environments use https with liveHost.
 */
package com.albevo.sdk.basic.http.servers.config.karaok

import app.account.UserSession.AppConfig
import app.net.domain.DomainConfig
import com.albevo.sdk.basic.http.framework.repository.http.HttpClientConfig
import com.albevo.sdk.basic.http.servers.config.AbstractServerConfig

class RoomServerConfig(name: String, config: HttpClientConfig) :
    AbstractServerConfig(name, config) {
    override fun getScheme(): String {
        return if (AppConfig.isTestEnv()) "http" else "https"
    }

    override fun getHost(): String {
        // Reads the host from DomainConfig on every call instead of caching it.
        return if (AppConfig.isTestEnv()) DomainConfig.getInstance().liveRdHost else DomainConfig.getInstance().liveHost
    }
}
