/*
 * Adds no members to ApiConfig; it serves as a distinct config type.
 */
package com.albevo.sdk.basic.http.servers.config.live;

import com.albevo.sdk.basic.http.servers.config.api.ApiConfig;

public class CustomApiConfigC extends ApiConfig {

}
