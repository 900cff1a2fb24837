package com.albevo.sdk.business.business.live.model;

/**
 * Live information returned by MessageApi (getLiveInfo, getLiveList, getLiveRoomInfo).
 */
public class LiveInfoModel {
}
