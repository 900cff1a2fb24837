/*
 * Adds nothing to ApiConfig; it only gives this server its own config type.
 */
package com.albevo.sdk.basic.http.servers.config.legacy;

import com.albevo.sdk.basic.http.servers.config.api.ApiConfig;

public class LegacyApiConfig extends ApiConfig {
}
