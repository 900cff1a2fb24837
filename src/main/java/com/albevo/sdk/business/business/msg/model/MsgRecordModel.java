package com.albevo.sdk.business.business.msg.model;

/**
 * Result of MessageApi: 消息记录 (message history).
 */
public class MsgRecordModel {
}
