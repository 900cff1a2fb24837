package com.albevo.sdk.business.repository.publish.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * A post channel offered by getPostChannels.
 */
public class PostChannelEntity implements Entity {
}
