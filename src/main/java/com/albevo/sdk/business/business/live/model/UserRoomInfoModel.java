/*
 * Carries a user's live-room data, meaning user ID, room number, room type, cover and whether the
 * user is in the room, and moves it through Android Parcel. CREATOR builds new instances through
 * the protected constructor, which reads the same layout that writeToParcel produces.
 */
package com.albevo.sdk.business.business.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRoomInfoModel implements Parcelable {

    /**
     * Declared first but written last, after the in-room flag byte.
     */
    private String uid;
    /**
     * 直播间房间号
     */
    private int roomNum;
    /**
     * 直播间类型
     */
    private int liveRoomType;
    /**
     * 直播间封面
     */
    private String liveCover;

    /**
     * 用户是否在直播间
     */
    private boolean isUserInRoom;

    public String getLiveCover() {
        return liveCover;
    }

    public int getLiveRoomType() {
        return liveRoomType;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public String getUid() {
        return uid;
    }

    public boolean isUserInRoom() {
        return isUserInRoom;
    }

    /**
     * Reads the same five fields in the same order as writeToParcel, into an existing instance.
     */
    public void readFromParcel(Parcel in) {
        this.roomNum = in.readInt();
        this.liveRoomType = in.readInt();
        this.liveCover = in.readString();
        this.isUserInRoom = in.readByte() != 0;
        this.uid = in.readString();
    }

    public void setLiveCover(String liveCover) {
        this.liveCover = liveCover;
    }

    public void setLiveRoomType(int liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The setter drops the "is" prefix, while the field and getter keep it; the flag is false
     * until set.
     */
    public void setUserInRoom(boolean userInRoom) {
        isUserInRoom = userInRoom;
    }

    public UserRoomInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: roomNum, liveRoomType, liveCover, the in-room flag as one byte (1 or 0), then uid. Both
     * read paths depend on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomNum);
        dest.writeInt(this.liveRoomType);
        dest.writeString(this.liveCover);
        dest.writeByte(this.isUserInRoom ? (byte) 1 : (byte) 0);
        dest.writeString(this.uid);
    }

    /**
     * Repeats readFromParcel's reads, so a field added to writeToParcel must be added here and in
     * readFromParcel too, or every later value is read from the wrong position.
     */
    protected UserRoomInfoModel(Parcel in) {
        this.roomNum = in.readInt();
        this.liveRoomType = in.readInt();
        this.liveCover = in.readString();
        this.isUserInRoom = in.readByte() != 0;
        this.uid = in.readString();
    }

    public static final Parcelable.Creator<UserRoomInfoModel> CREATOR = new Parcelable.Creator<UserRoomInfoModel>() {
        @Override
        public UserRoomInfoModel createFromParcel(Parcel source) {
            return new UserRoomInfoModel(source);
        }

        @Override
        public UserRoomInfoModel[] newArray(int size) {
            return new UserRoomInfoModel[size];
        }
    };
}
