/*
 * Carries one live room's details in public fields that are set and read directly. needRequest is
 * a boxed Integer, so unlike memberCount it can be null when never set.
 */
package com.albevo.sdk.basic.live.model.base;

import java.io.Serializable;

public class TXRoomInfo implements Serializable {
    /**
     * 房间名称
     */
    public String roomName;
    /**
     * 房间封面
     */
    public String cover;
    /**
     * 主播id
     */
    public String ownerId;
    /**
     * 主播昵称
     */
    public String ownerName;
    /**
     * 房间人数
     */
    public int memberCount;
    /**
     * 房间公告
     */
    public String notification;
    /**
     * 是否需要举手连麦，1 为需要
     */
    public Integer needRequest;
}
