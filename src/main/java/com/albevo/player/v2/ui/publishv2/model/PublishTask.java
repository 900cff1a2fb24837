package com.albevo.player.v2.ui.publishv2.model;

import java.io.Serializable;

/**
 * One publish task of a batch edit.
 */
public class PublishTask implements Serializable {
}
