/*
 * Parcelable holder for three strings: an authority icon, an authority name and a lock title.
 * Instances can be written to an Android Parcel and rebuilt from one.
 */
package com.albevo.sdk.business.business.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GradePlivilegeModel implements Parcelable {

    private String authorityIcon;
    private String authorityName;
    private String lockTitle;

    /**
     * Empty constructor for building an instance field by field through the setters. The Parcel
     * constructor below is separate and only reached through CREATOR.
     */
    public GradePlivilegeModel() {

    }

    public String getAuthorityIcon() {
        return authorityIcon;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    public String getLockTitle() {
        return lockTitle;
    }

    public void setAuthorityIcon(String authorityIcon) {
        this.authorityIcon = authorityIcon;
    }

    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    public void setLockTitle(String lockTitle) {
        this.lockTitle = lockTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authorityIcon);
        dest.writeString(this.authorityName);
        dest.writeString(this.lockTitle);
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances. createFromParcel delegates
     * to the protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<GradePlivilegeModel> CREATOR = new Creator<GradePlivilegeModel>() {
        @Override
        public GradePlivilegeModel createFromParcel(Parcel source) {
            return new GradePlivilegeModel(source);
        }

        @Override
        public GradePlivilegeModel[] newArray(int size) {
            return new GradePlivilegeModel[size];
        }
    };

    protected GradePlivilegeModel(Parcel in) {
        this.authorityIcon = in.readString();
        this.authorityName = in.readString();
        this.lockTitle = in.readString();
    }
}
