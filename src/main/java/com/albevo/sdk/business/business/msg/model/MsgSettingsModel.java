package com.albevo.sdk.business.business.msg.model;

/**
 * Result of MessageApi: 消息设置 (message settings).
 */
public class MsgSettingsModel {
}
