/*
 * Represents a user in live-room messages: id, name, avatar, icons, heart value, follow and room
 * flags. Gson fills it through the no-argument constructor, and it can be passed between Android
 * components as a Parcelable, where writeToParcel and the Parcel constructor must handle fields in
 * the same order. Its toString doubles as the receiver identity in ProtocolGiveGiftModel's combo
 * check.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.business.business.live.model.UserIcon;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ProtocolUserModel implements Parcelable {

    /**
     * Gson calls this no-argument constructor, so isCurRoom defaults to true for JSON lacking that
     * field, while the other booleans default to false.
     */
    public ProtocolUserModel() {
        isCurRoom = true;
    }

    private String userID, avatar, userName, avatarPendant;

    @SerializedName("grades")
    private List<UserIcon> userIcons;

    private String heart;
    private boolean isFollowed;
    private int wealthLevel;
    private String talkBubble;
    private boolean invisible;
    private int anchorType;
    private int doImCallback;
    private int followUId;
    private boolean isCurRoom;

    /**
     * Parses heart as an int with 0 passed as the fallback, adds count and stores the sum back as
     * a string: heart "12" plus 3 gives "15", and a null heart gives "3" when the fallback
     * applies.
     */
    public void appendHeart(int count) {
        setHeart(String.valueOf(StringUtils.parseInt(heart, 0) + count));
    }

    /**
     * Resets identity, display and follow fields to empty values, sets isCurRoom back to true to
     * match the constructor default, and replaces the icon list with a new empty list.
     */
    public void clear() {
        setUserID("");
        setUserName("");
        setAvatar("");
        setAvatarPendant("");
        setUserIcons(new ArrayList<>());
        setHeart("");
        setFollowed(false);
        setInvisible(false);
        setFollowUId(0);
        setCurRoom(true);
        setAnchorType(0);
    }

    public int getAnchorType() {
        return anchorType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public int getDoImCallback() {
        return doImCallback;
    }

    public int getFollowUId() {
        return followUId;
    }

    public String getHeart() {
        return heart;
    }

    public String getTalkBubble() {
        return talkBubble;
    }

    public String getUserID() {
        return userID;
    }

    public List<UserIcon> getUserIcons() {
        return userIcons;
    }

    public String getUserName() {
        return userName;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public boolean isCurRoom() {
        return isCurRoom;
    }

    /**
     * True only when userID, avatar and userName are all empty per StringUtils.isEmpty; a user
     * with just a name is not empty.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(userID) && StringUtils.isEmpty(avatar) && StringUtils.isEmpty(userName);
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setAnchorType(int anchorType) {
        this.anchorType = anchorType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarPendant(String avatarPendant) {
        this.avatarPendant = avatarPendant;
    }

    public void setCurRoom(boolean curRoom) {
        isCurRoom = curRoom;
    }

    public void setDoImCallback(int doImCallback) {
        this.doImCallback = doImCallback;
    }

    public void setFollowUId(int followUId) {
        this.followUId = followUId;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void setTalkBubble(String talkBubble) {
        this.talkBubble = talkBubble;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserIcons(List<UserIcon> userIcons) {
        this.userIcons = userIcons;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    /**
     * Seven fields are printed, heart among them; ProtocolGiveGiftModel compares receivers by this
     * string, so a heart change makes the same user count as a different receiver there.
     */
    @Override
    public String toString() {
        return "ProtocolUserModel{" +
                "userID='" + userID + '\'' +
                ", avatar='" + avatar + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarPendant='" + avatarPendant + '\'' +
                ", heart='" + heart + '\'' +
                ", isFollowed=" + isFollowed +
                ", isCurRoom=" + isCurRoom +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the order read in the Parcel constructor; adding, moving or
        // removing a line without the matching change there shifts every later field. Booleans go
        // out as one byte, 1 or 0.
        dest.writeString(this.userID);
        dest.writeString(this.avatar);
        dest.writeString(this.userName);
        // writeTypedList needs UserIcon to be Parcelable; the list is read back with
        // UserIcon.CREATOR.
        dest.writeTypedList(this.userIcons);
        dest.writeString(this.avatarPendant);
        dest.writeString(this.heart);
        dest.writeByte((byte) (this.isFollowed ? 1 : 0));
        dest.writeInt(this.wealthLevel);
        dest.writeString(this.talkBubble);
        dest.writeByte((byte) (this.invisible ? 1 : 0));
        dest.writeInt(this.doImCallback);
        dest.writeInt(this.followUId);
        dest.writeByte((byte) (this.isCurRoom ? 1 : 0));
    }

    protected ProtocolUserModel(Parcel in) {
        // This default is overwritten by the last read below, so the parceled value wins.
        this.isCurRoom = true;
        this.userID = in.readString();
        this.avatar = in.readString();
        this.userName = in.readString();
        this.userIcons = in.createTypedArrayList(UserIcon.CREATOR);
        this.avatarPendant = in.readString();
        this.heart = in.readString();
        this.isFollowed = in.readByte() != 0;
        this.wealthLevel = in.readInt();
        this.talkBubble = in.readString();
        this.invisible = in.readByte() != 0;
        this.doImCallback = in.readInt();
        this.followUId = in.readInt();
        this.isCurRoom = in.readByte() != 0;
    }

    /**
     * The static CREATOR that Android uses to rebuild single instances and arrays from a Parcel
     * through the protected constructor.
     */
    public static final Creator<ProtocolUserModel> CREATOR = new Creator<ProtocolUserModel>() {
        @Override
        public ProtocolUserModel createFromParcel(Parcel source) {
            return new ProtocolUserModel(source);
        }

        @Override
        public ProtocolUserModel[] newArray(int size) {
            return new ProtocolUserModel[size];
        }
    };
}
