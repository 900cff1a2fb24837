/*
 * Carries a user's current and next grade, meaning names, icons, level, experience thresholds and
 * an avatar pendant, and moves them through Android Parcel. Strings start as empty strings rather
 * than null, and numbers at 0. writeToParcel and the Parcel constructor must list the same nine
 * fields in the same order with matching types, and CREATOR is what Android uses to rebuild
 * instances.
 */
package com.albevo.sdk.business.business.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 财富等级信息
 */
public class UserGradeInfo implements Parcelable {
    private String curName = "";
    /**
     * curMinExp, curExp and nextMinExp are longs; nothing here checks that they are ordered or
     * computes progress between them.
     */
    private long curMinExp;
    private int curLevel;
    private long curExp;
    private String curIcon = "";
    private String nextName = "";
    private long nextMinExp;
    private String nextIcon = "";
    private String avatarPendant = "";//皮肤挂件(头像框)图标地址

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public long getCurExp() {
        return curExp;
    }

    public String getCurIcon() {
        return curIcon;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public long getCurMinExp() {
        return curMinExp;
    }

    public String getCurName() {
        return curName;
    }

    public String getNextIcon() {
        return nextIcon;
    }

    public long getNextMinExp() {
        return nextMinExp;
    }

    public String getNextName() {
        return nextName;
    }

    public void setAvatarPendant(String avatarPendant) {
        this.avatarPendant = avatarPendant;
    }

    public void setCurExp(long curExp) {
        this.curExp = curExp;
    }

    public void setCurIcon(String curIcon) {
        this.curIcon = curIcon;
    }

    public void setCurLevel(int curLevel) {
        this.curLevel = curLevel;
    }

    public void setCurMinExp(long curMinExp) {
        this.curMinExp = curMinExp;
    }

    public void setCurName(String curName) {
        this.curName = curName;
    }

    public void setNextIcon(String nextIcon) {
        this.nextIcon = nextIcon;
    }

    public void setNextMinExp(long nextMinExp) {
        this.nextMinExp = nextMinExp;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    public UserGradeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: curName, curMinExp, curLevel, curExp, curIcon, nextName, nextMinExp, nextIcon,
        // avatarPendant; a mismatch with the reader shifts every later value.
        dest.writeString(this.curName);
        dest.writeLong(this.curMinExp);
        dest.writeInt(this.curLevel);
        dest.writeLong(this.curExp);
        dest.writeString(this.curIcon);
        dest.writeString(this.nextName);
        dest.writeLong(this.nextMinExp);
        dest.writeString(this.nextIcon);
        dest.writeString(this.avatarPendant);
    }

    /**
     * Reads back in write order with matching types; a string set to null before writing comes
     * back null, not as the empty default.
     */
    protected UserGradeInfo(Parcel in) {
        this.curName = in.readString();
        this.curMinExp = in.readLong();
        this.curLevel = in.readInt();
        this.curExp = in.readLong();
        this.curIcon = in.readString();
        this.nextName = in.readString();
        this.nextMinExp = in.readLong();
        this.nextIcon = in.readString();
        this.avatarPendant = in.readString();
    }

    public static final Creator<UserGradeInfo> CREATOR = new Creator<UserGradeInfo>() {
        @Override
        public UserGradeInfo createFromParcel(Parcel source) {
            return new UserGradeInfo(source);
        }

        @Override
        public UserGradeInfo[] newArray(int size) {
            return new UserGradeInfo[size];
        }
    };
}
