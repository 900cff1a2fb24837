package com.albevo.sdk.business.business.msg.model;

/**
 * Result of MessageApi: 未读消息数量 (unread message counts).
 */
public class UnreadCountModel {
}
