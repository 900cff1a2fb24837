/*
 * Serializable holder for a signalling message: its command kind, its message text, and the room
 * id as a string for video link invites.
 */
package com.albevo.sdk.basic.live.model.base;

import java.io.Serializable;

public class TXInviteData implements Serializable {
    /**
     * 信令类别 消息、视频连线邀请
     */
    public String command;
    /**
     * 信令消息
     */
    public String message;
    /**
     * 视频连线邀请 房间号
     */
    public String roomId;
}
