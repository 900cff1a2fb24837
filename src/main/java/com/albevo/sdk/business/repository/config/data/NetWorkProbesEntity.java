package com.albevo.sdk.business.repository.config.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * The network probe settings from the config server (fetchNetworkProbes).
 */
public class NetWorkProbesEntity implements Entity {
}
