/*
 * Room entry for a live feed list that can be carried three ways: Java serialization, an Android
 * Parcel, and a MultiData item for the recycler widgets. The setters and getters only store
 * values. The real logic is in the parcel code, where writeToParcel, the protected constructor and
 * readFromParcel walk the fields in one shared order. CREATOR builds fresh instances from a
 * Parcel, while readFromParcel refills an instance that already exists. Booleans go into the
 * parcel as numbers, and any non-zero value reads back as true.
 */
package com.albevo.sdk.business.business.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.io.Serializable;

public class LiveFeedItemModel implements MultiData, Serializable, Parcelable {
    /**
     * Fixed serialization id, so objects serialized earlier stay readable after compatible changes
     * to the class; changing it makes those objects fail to deserialize.
     */
    private static final long serialVersionUID = -4252825177312207500L;
    private int roomID; // 房间ID
    private int ownerRoomID;
    private String roomCover; // 房间封面
    private String roomName; // 房间名
    private String onLineCount; // 在线人数
    private String anchorUid; // 主播UID
    private String anchorName; // 主播名
    private String category;
    private String tagIcon;
    private boolean isSecret; // true:私密房间
    private String hot;
    private int roomType;
    private String avatarSmall;
    private String bgImg;
    private String zegoToken;
    private String agoraToken;
    private String channel;
    private boolean isNewCreated; // 是否是刚刚创建的房间
    private boolean needAutoInMic;
    private String giftCate;
    private int followUserId;

    /**
     * No-argument constructor for instances filled through the setters or through readFromParcel.
     */
    public LiveFeedItemModel() {

    }


    public String getAgoraToken() {
        return agoraToken;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getCategory() {
        return category;
    }

    public String getChannel() {
        return channel;
    }

    public int getFollowUserId() {
        return followUserId;
    }

    public String getGiftCate() {
        return giftCate;
    }

    public String getHot() {
        return hot;
    }

    public boolean getIsNewCreated() {
        return isNewCreated;
    }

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

    public String getZegoToken() {
        return zegoToken;
    }

    public boolean isNeedAutoInMic() {
        return needAutoInMic;
    }

    /**
     * Overwrites this instance from a Parcel in the order writeToParcel uses, so the parcel must
     * be positioned at the start of this object's data. Only the fields read here change;
     * avatarSmall, bgImg and zegoToken keep whatever the instance already held.
     */
    public void readFromParcel(Parcel source) {
        this.roomID = source.readInt();
        this.ownerRoomID = source.readInt();
        this.roomCover = source.readString();
        this.roomName = source.readString();
        this.onLineCount = source.readString();
        this.anchorUid = source.readString();
        this.anchorName = source.readString();
        this.category = source.readString();
        this.tagIcon = source.readString();
        // writeToParcel stores true as (byte) 1, which reads back as true here. Any other non-zero
        // byte also gives true.
        this.isSecret = source.readByte() != 0;
        this.hot = source.readString();
        this.roomType = source.readInt();
        this.agoraToken = source.readString();
        this.channel = source.readString();
        // isNewCreated travels as a full int rather than a byte: 1 becomes true and 0 becomes
        // false.
        this.isNewCreated = source.readInt() != 0;
        this.needAutoInMic = source.readByte() != 0;
        this.giftCate = source.readString();
        this.followUserId = source.readInt();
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

    public void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFollowUserId(int followUserId) {
        this.followUserId = followUserId;
    }

    public void setGiftCate(String giftCate) {
        this.giftCate = giftCate;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setIsNewCreated(boolean isNewCreated) {
        this.isNewCreated = isNewCreated;
    }

    public void setIsSecret(boolean isSecret) {
        this.isSecret = isSecret;
    }

    public void setNeedAutoInMic(boolean needAutoInMic) {
        this.needAutoInMic = needAutoInMic;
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

    public void setZegoToken(String zegoToken) {
        this.zegoToken = zegoToken;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomID);
        dest.writeInt(this.ownerRoomID);
        dest.writeString(this.roomCover);
        dest.writeString(this.roomName);
        dest.writeString(this.onLineCount);
        dest.writeString(this.anchorUid);
        dest.writeString(this.anchorName);
        dest.writeString(this.category);
        dest.writeString(this.tagIcon);
        // isSecret is encoded in a single byte, 1 for true and 0 for false, for example true
        // becomes (byte) 1.
        dest.writeByte(this.isSecret ? (byte) 1 : (byte) 0);
        dest.writeString(this.hot);
        dest.writeInt(this.roomType);
        dest.writeString(this.agoraToken);
        dest.writeString(this.channel);
        // isNewCreated is written as an int rather than a byte, 1 for true and 0 for false.
        dest.writeInt(this.isNewCreated ? 1 : 0);
        dest.writeInt(this.needAutoInMic ? 1 : 0);
        dest.writeString(this.giftCate);
        dest.writeInt(this.followUserId);
    }


    /**
     * Android requires this public static CREATOR to rebuild instances from a Parcel.
     * createFromParcel hands off to the protected constructor, and newArray gives an array whose
     * slots are all null.
     */
    public static final Creator<LiveFeedItemModel> CREATOR = new Creator<LiveFeedItemModel>() {
        @Override
        public LiveFeedItemModel createFromParcel(Parcel source) {
            return new LiveFeedItemModel(source);
        }

        @Override
        public LiveFeedItemModel[] newArray(int size) {
            return new LiveFeedItemModel[size];
        }
    };

    /**
     * Reads every parcelled field into a fresh object in writeToParcel order. avatarSmall, bgImg
     * and zegoToken are not read here, so they stay null.
     */
    protected LiveFeedItemModel(Parcel in) {
        this.roomID = in.readInt();
        this.ownerRoomID = in.readInt();
        this.roomCover = in.readString();
        this.roomName = in.readString();
        this.onLineCount = in.readString();
        this.anchorUid = in.readString();
        this.anchorName = in.readString();
        this.category = in.readString();
        this.tagIcon = in.readString();
        this.isSecret = in.readByte() != 0;
        this.hot = in.readString();
        this.roomType = in.readInt();
        this.agoraToken = in.readString();
        this.channel = in.readString();
        this.isNewCreated = in.readInt() != 0;
        this.needAutoInMic = in.readByte() != 0;
        this.giftCate = in.readString();
        this.followUserId = in.readInt();
    }
}
