/*
 * Models one seat: its index, the user on it, lock and mic state and a singing flag, and answers
 * whether it is taken, muted, locked, the audience slot or the host seat. The seat owns its user
 * object: setProtocolUserModel and clone copy a user's fields into it instead of sharing the
 * caller's object. isHost reads the host index from the shared VoiceRoomModelSingle, so its answer
 * depends on that state as well as on this seat. Instances cross components through Parcel, which
 * writes index, user, status and micStatus in that order.
 */
package com.albevo.sdk.business.business.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;

import com.albevo.sdk.basic.utils.StringUtils;

/**
 * 房间子座位实体类
 */
@Keep
public class SeatModel implements Parcelable {

    /**
     * id固定为-100时，为观众
     */
    public final static int AUDIENCE = -100;
    /**
     * id固定为-101时，为主播
     */
    public final static int ANCHOR = -101;
    /**
     * 座位位置
     */
    private int index;
    /**
     * 子座位的用户
     */
    @SerializedName("userInfo")
    private ProtocolUserModel protocolUserModel = new ProtocolUserModel();

    //子座位开启或关闭状态  1：未锁 2：锁定
    private int status = 1;
    //子座位上麦用户的麦位状态	1：开麦 2：闭麦
    private int micStatus = 1;


    //是否正在演唱
    private boolean singing = false;


    /**
     * Used by clone; starts from the field defaults, including a fresh empty user object.
     */
    public SeatModel() {

    }

    public int getIndex() {
        return index;
    }

    public int getMicStatus() {
        return micStatus;
    }

    @NonNull
    public ProtocolUserModel getProtocolUserModel() {
        return protocolUserModel;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True only for the fixed audience index, so regular seats numbered 0, 1, 2 and so on never
     * match.
     */
    public boolean isAudience() {
        return index == AUDIENCE;
    }

    /**
     * Any status other than 2, including unexpected values, counts as open.
     */
    public boolean isClosed() {
        return status == 2;
    }

    /**
     * Compares against the host index held by VoiceRoomModelSingle at call time, so the same seat
     * can become or stop being the host when that value changes.
     */
    public boolean isHost() {
        return index == VoiceRoomModelSingle.IT.get().getHostIndex();
    }

    /**
     * Any micStatus other than 2 reads as not muted.
     */
    public boolean isMute() {
        return micStatus == 2;
    }

    public boolean isSinging() {
        return singing;
    }

    /**
     * Taken only when a user object exists and its ID passes StringUtils.isNotEmpty and is not the
     * string "0"; for example, a user with ID "0" leaves the seat counted as free.
     */
    public boolean isTaken() {
        return protocolUserModel != null && StringUtils.isNotEmpty(protocolUserModel.getUserID()) && !StringUtils.equals("0", protocolUserModel.getUserID());
    }

    /**
     * Resets the seat in place: mic open, unlocked, and avatar, name and ID blanked on the
     * existing user object, whose pendant, icons and heart are left as they were.
     */
    public void resetIdle() {
        setMicStatus(1);
        setStatus(1);
        getProtocolUserModel().setAvatar("");
        getProtocolUserModel().setUserName("");
        getProtocolUserModel().setUserID("");
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    /**
     * Copies six fields from the argument into this seat's own user object, creating one if
     * absent, so setting a new ID on the argument later does not reach the seat. The argument must
     * be non-null, since its getters are called directly.
     */
    public void setProtocolUserModel(ProtocolUserModel protocolUserModel) {
        if (this.protocolUserModel == null) {
            this.protocolUserModel = new ProtocolUserModel();
        }
        this.protocolUserModel.setUserID(protocolUserModel.getUserID());
        this.protocolUserModel.setAvatar(protocolUserModel.getAvatar());
        this.protocolUserModel.setAvatarPendant(protocolUserModel.getAvatarPendant());
        this.protocolUserModel.setUserName(protocolUserModel.getUserName());
        this.protocolUserModel.setUserIcons(protocolUserModel.getUserIcons());
        this.protocolUserModel.setHeart(protocolUserModel.getHeart());
    }

    public void setSinging(Boolean singing) {
        this.singing = singing;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, or each later value is read
        // from the wrong position.
        dest.writeInt(this.index);
        dest.writeParcelable(this.protocolUserModel, flags);
        dest.writeInt(this.status);
        dest.writeInt(this.micStatus);
    }

    /**
     * Builds a fresh seat and copies index, user fields, status and micStatus into it; the clone
     * gets its own user object, or null if the source had none.
     */
    @NonNull
    @Override
    public SeatModel clone() {
        SeatModel clone = new SeatModel();
        cloneInto(clone);
        return clone;
    }

    private void cloneInto(SeatModel clone) {
        clone.index = this.index;
        // setProtocolUserModel would call getters on a null source, so the null case is assigned
        // directly instead.
        if (this.protocolUserModel != null) {
            clone.setProtocolUserModel(this.protocolUserModel);
        } else {
            clone.protocolUserModel = null;
        }
        clone.status = this.status;
        clone.micStatus = this.micStatus;
    }

    /**
     * Reads in write order: index, user, status, micStatus. If a null user was written, the field
     * is null here, which isTaken and cloneInto allow for.
     */
    protected SeatModel(Parcel in) {
        this.index = in.readInt();
        this.protocolUserModel = in.readParcelable(ProtocolUserModel.class.getClassLoader());
        this.status = in.readInt();
        this.micStatus = in.readInt();
    }

    /**
     * Android looks up this static field to rebuild SeatModel objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<SeatModel> CREATOR = new Parcelable.Creator<SeatModel>() {
        @Override
        public SeatModel createFromParcel(Parcel source) {
            return new SeatModel(source);
        }

        @Override
        public SeatModel[] newArray(int size) {
            return new SeatModel[size];
        }
    };
}
