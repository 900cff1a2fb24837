/*
 * Carries a user's ID, avatar, name, pendant, heart value and icon list, read from JSON with the
 * icons under the key grades. It can be parceled, tested for emptiness, cleared, and have its
 * heart value increased. SeatModel copies these fields one by one into its own instance.
 */
package com.albevo.live.business.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.albevo.live.business.model.UserIcon;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProtocolUserModel implements Parcelable {
    private String userID;
    private String avatar;
    private String userName;
    @SerializedName("grades")
    private List<UserIcon> userIcons;
    private String avatarPendant;

    private String heart;

    public ProtocolUserModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is userID, avatar, userName, icons, pendant, heart, and the Parcel
        // constructor reads in exactly this order.
        dest.writeString(this.userID);
        dest.writeString(this.avatar);
        dest.writeString(this.userName);
        dest.writeTypedList(userIcons);
        dest.writeString(this.avatarPendant);
        dest.writeString(this.heart);
    }

    protected ProtocolUserModel(Parcel in) {
        this.userID = in.readString();
        this.avatar = in.readString();
        this.userName = in.readString();
        // The icons are read back with UserIcon's CREATOR, which pairs with writeTypedList on the
        // write side.
        this.userIcons = in.createTypedArrayList(UserIcon.CREATOR);
        this.avatarPendant = in.readString();
        this.heart = in.readString();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public void setAvatarPendant(String avatarPendant) {
        this.avatarPendant = avatarPendant;
    }

    public List<UserIcon> getUserIcons() {
        return userIcons;
    }

    public void setUserIcons(List<UserIcon> userIcon) {
        this.userIcons = userIcon;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    /**
     * Only the ID, avatar and name count here, so a model holding just a pendant, icons or heart
     * is still empty.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(userID) &&
                StringUtils.isEmpty(avatar) &&
                StringUtils.isEmpty(userName);
    }

    /**
     * Sets the strings to "" and the icons to a new empty list rather than null, so isEmpty is
     * true afterwards.
     */
    public void clear() {
        setUserID("");
        setUserName("");
        setAvatar("");
        setAvatarPendant("");
        setUserIcons(new ArrayList<>());
        setHeart("");
    }

    /**
     * Parses the stored heart with 0 as the fallback given to StringUtils.parseInt, adds the
     * argument and stores the sum as text. For example, "12" plus 5 stores "17". The sum is int
     * arithmetic, so it wraps past Integer.MAX_VALUE.
     */
    public void appendHeart(int heart) {
        setHeart(String.valueOf(StringUtils.parseInt(this.heart, 0) + heart));
    }
}
