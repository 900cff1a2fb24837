/*
 * Holds one icon URL for a user present in the room, filled from JSON through Gson and passed
 * through Parcel as a single string.
 */
package com.albevo.sdk.business.business.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 在场用户携带属性用户图标实体
 */
public class UserIcon implements Parcelable {
    /**
     * Gson maps the JSON key iconSmall to this field, so renaming the field alone does not change
     * the key it reads.
     */
    @SerializedName("iconSmall")
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
    }

    public UserIcon() {
    }

    /**
     * Private, so only CREATOR builds instances from a parcel; it reads the one string
     * writeToParcel writes.
     */
    private UserIcon(Parcel in) {
        this.icon = in.readString();
    }

    public static final Parcelable.Creator<UserIcon> CREATOR = new Parcelable.Creator<UserIcon>() {
        @Override
        public UserIcon createFromParcel(Parcel source) {
            return new UserIcon(source);
        }

        @Override
        public UserIcon[] newArray(int size) {
            return new UserIcon[size];
        }
    };
}
