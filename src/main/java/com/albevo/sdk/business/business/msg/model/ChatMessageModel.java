package com.albevo.sdk.business.business.msg.model;

/**
 * Result of MessageApi: 聊天信息列表 (chat messages of a conversation).
 */
public class ChatMessageModel {
}
