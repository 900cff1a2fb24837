/*
 * Room entry for a music feed. It shares roomID through roomType, plus agoraToken and channel,
 * with LiveFeedItemModel, but has none of that class's Parcel code. It implements only MultiData,
 * for list display, and Entity. Every method just stores or returns a field, with no conversion or
 * checks, so unset Strings come back null and unset ints come back 0.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;
import com.albevo.sdk.widgets.recycler.item.MultiData;

public class MusicLiveFeedItemModel implements MultiData, Entity {

    private static final long serialVersionUID = 7391812539640833307L;
    private int roomID;
    private int ownerRoomID;
    private String roomCover;
    private String roomName;
    /**
     * Held as a String, unlike the int roomID and roomType, and nothing here parses it.
     */
    private String onLineCount;
    private String anchorUid;
    private String anchorName;
    private String category;
    private String tagIcon;
    private boolean isSecret;//true:私密房间
    private String hot;
    private int roomType;
    private String agoraToken;
    private String channel;


    public String getAgoraToken() {
        return agoraToken;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public String getCategory() {
        return category;
    }

    public String getChannel() {
        return channel;
    }

    public String getHot() {
        return hot;
    }

    /**
     * Returns isSecret under the same getIsSecret name that LiveFeedItemModel uses, so both item
     * types expose a matching accessor.
     */
    public boolean getIsSecret() {
        return isSecret;
    }

    public String getOnLineCount() {
        return onLineCount;
    }

    public int getOwnerRoomID() {
        return ownerRoomID;
    }

    public String getRoomCover() {
        return roomCover;
    }

    /**
     * roomID is an int here and is 0 when it was never set, which can't be told apart from a real
     * id of 0.
     */
    public int getRoomID() {
        return roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setIsSecret(boolean isSecret) {
        // Stores the secret flag; it starts as false when never set.
        this.isSecret = isSecret;
    }

    public void setOnLineCount(String onLineCount) {
        this.onLineCount = onLineCount;
    }

    public void setOwnerRoomID(int ownerRoomID) {
        this.ownerRoomID = ownerRoomID;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

}
