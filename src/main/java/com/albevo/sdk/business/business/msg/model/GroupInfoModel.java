package com.albevo.sdk.business.business.msg.model;

/**
 * Result of MessageApi: 群组信息 (group information).
 */
public class GroupInfoModel {
}
