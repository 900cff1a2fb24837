/*
 * API config whose response callback is a new KaraokResponseHandler on each call, so every
 * response is checked against KaraokResponse codes.
 */
package com.albevo.sdk.basic.http.servers.config.karaok

import com.albevo.sdk.basic.http.framework.repository.http.ResponseCallback
import com.albevo.sdk.basic.http.servers.config.api.ApiConfig

class KaraokApiServerConfig : ApiConfig() {
    override fun getResponseCallback(): ResponseCallback {
        return KaraokResponseHandler()
    }
}
