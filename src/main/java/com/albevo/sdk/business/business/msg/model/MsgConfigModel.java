package com.albevo.sdk.business.business.msg.model;

/**
 * Result of MessageApi: 私信配置信息 (private message settings from the server).
 */
public class MsgConfigModel {
}
