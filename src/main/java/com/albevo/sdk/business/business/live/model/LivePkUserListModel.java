/*
 * Response holder for a list of PK users plus a flag telling whether PK is enabled. Only the
 * nested PkUser type is Parcelable and a MultiData item; the outer class has no serialization code
 * of its own. Each PkUser writes and reads its four fields in one fixed order, shared by
 * writeToParcel, the protected constructor and readFromParcel.
 */
package com.albevo.sdk.business.business.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.util.List;

public class LivePkUserListModel {

    /**
     * Null until set. The setter stores the given list itself rather than a copy, so later edits
     * to that list show up here.
     */
    private List<PkUser> pkUsers;
    private boolean pkEnabled;


    public List<PkUser> getPkUsers() {
        return pkUsers;
    }

    public boolean isPkEnabled() {
        return pkEnabled;
    }

    public void setPkEnabled(boolean pkEnabled) {
        this.pkEnabled = pkEnabled;
    }

    public void setPkUsers(List<PkUser> pkUsers) {
        this.pkUsers = pkUsers;
    }

    public static class PkUser implements MultiData, Parcelable {

        private static final long serialVersionUID = 6685426213666467872L;
        private int uid;
        private String nickName;
        private String avatarSmall;
        private int pkStatus;

        /**
         * Empty constructor for building a user through the setters or through readFromParcel.
         */
        public PkUser() {

        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getNickName() {
            return nickName;
        }

        public int getPkStatus() {
            return pkStatus;
        }

        public int getUid() {
            return uid;
        }

        /**
         * Refills this user in place, reading uid, nickName, avatarSmall and pkStatus in the same
         * order writeToParcel writes them; the parcel must be positioned at this user's data.
         */
        public void readFromParcel(Parcel source) {
            this.uid = source.readInt();
            this.nickName = source.readString();
            this.avatarSmall = source.readString();
            this.pkStatus = source.readInt();
        }

        public void setAvatarSmall(String avatarSmall) {
            this.avatarSmall = avatarSmall;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPkStatus(int pkStatus) {
            this.pkStatus = pkStatus;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.uid);
            dest.writeString(this.nickName);
            dest.writeString(this.avatarSmall);
            dest.writeInt(this.pkStatus);
        }


        /**
         * CREATOR is the static factory Android looks for. It builds each user through the
         * protected constructor, and newArray returns null slots.
         */
        public static final Creator<PkUser> CREATOR = new Creator<PkUser>() {
            @Override
            public PkUser createFromParcel(Parcel source) {
                return new PkUser(source);
            }

            @Override
            public PkUser[] newArray(int size) {
                return new PkUser[size];
            }
        };

        protected PkUser(Parcel in) {
            this.uid = in.readInt();
            this.nickName = in.readString();
            this.avatarSmall = in.readString();
            this.pkStatus = in.readInt();
        }
    }

}
