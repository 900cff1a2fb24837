package com.albevo.player.v2.business.publish.model;

import java.io.Serializable;

/**
 * A channel a post is published to, checked by default in the batch edit.
 */
public class PostChannelModel implements Serializable {
}
