package com.albevo.sdk.business.repository.config.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * The tag the server keeps for an install channel (fetchChannelTag).
 */
public class ChannelTagEntity implements Entity {
}
