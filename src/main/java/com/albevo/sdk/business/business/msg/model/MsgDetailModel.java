package com.albevo.sdk.business.business.msg.model;

/**
 * Result of MessageApi: 消息详情 (one message's detail).
 */
public class MsgDetailModel {
}
