/*
 * Describes one seat in a voice room: its position, the user sitting in it, whether it is open and
 * whether its microphone is muted. Gson fills it from JSON, reading the user from the key
 * userInfo, and it can also be parceled and cloned. isTaken, isMute, isClosed, isAudience and
 * isHost derive state from the fields. isHost reads the host index from the VoiceRoomModelSingle
 * singleton, so its answer depends on the room model held there.
 */
package com.albevo.live.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.sdk.basic.utils.StringUtils;

public class SeatModel implements Parcelable {
    /**
     * Negative sentinel values stored in index instead of a seat position; isAudience tests for
     * AUDIENCE.
     */
    public static final int AUDIENCE = -100;
    public static final int ANCHOR = -101;

    private int index;

    @SerializedName("userInfo")
    private ProtocolUserModel protocolUserModel = new ProtocolUserModel();
    // 位置状态 1 开放 2关闭
    private int status = 1;
    // 位置静音状态 1 开麦 2静音
    private int micStatus = 1;

    public SeatModel() {

    }

    /**
     * A seat counts as taken only when its user model exists and its user ID is neither empty nor
     * the string "0". For example, an ID of "0" reads as an empty seat, and "123" reads as taken.
     */
    public boolean isTaken() {
        return null != protocolUserModel && StringUtils.isNotEmpty(protocolUserModel.getUserID()) &&
                !StringUtils.equals("0", protocolUserModel.getUserID());
    }

    public boolean isMute() {
        return micStatus == 2;
    }

    public boolean isClosed() {
        return status == 2;
    }

    public boolean isAudience() {
        return index == AUDIENCE;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isHost() {
        return index == VoiceRoomModelSingle.IT.get().getRoomModel().getHostIndex();
    }

    public ProtocolUserModel getProtocolUserModel() {
        return protocolUserModel;
    }

    /**
     * Copies the six user fields into this seat's own ProtocolUserModel, creating one if absent,
     * rather than storing the argument. The icon list reference is still shared between the two
     * models. The argument must not be null, because each field is read from it.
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor: index, user, status, micStatus.
        dest.writeInt(this.index);
        dest.writeParcelable(this.protocolUserModel, flags);
        dest.writeInt(this.status);
        dest.writeInt(this.micStatus);
    }

    protected SeatModel(Parcel in) {
        this.index = in.readInt();
        this.protocolUserModel = in.readParcelable(ProtocolUserModel.class.getClassLoader());
        this.status = in.readInt();
        this.micStatus = in.readInt();
    }

    public static final Creator<SeatModel> CREATOR = new Creator<SeatModel>() {
        @Override
        public SeatModel createFromParcel(Parcel source) {
            return new SeatModel(source);
        }

        @Override
        public SeatModel[] newArray(int size) {
            return new SeatModel[size];
        }
    };

    /**
     * The clone gets its own ProtocolUserModel with the user fields copied, so changing the user on
     * one seat leaves the other as it was.
     */
    @Override
    public SeatModel clone() {
        SeatModel seatModel = new SeatModel();
        cloneInto(seatModel);
        return seatModel;
    }

    /**
     * A null user stays null in the copy. Otherwise the copy's user gets a field-by-field copy
     * through setProtocolUserModel.
     */
    private void cloneInto(SeatModel seatModel) {
        seatModel.index = index;
        if (protocolUserModel != null) {
            seatModel.setProtocolUserModel(protocolUserModel);
        } else {
            seatModel.protocolUserModel = null;
        }
        seatModel.status = status;
        seatModel.micStatus = micStatus;
    }

    /**
     * Returns the seat to open, unmuted and empty. Clearing the user ID makes isTaken false, while
     * the pendant, icons and heart keep their old values.
     */
    public void resetIdle() {
        setMicStatus(1);
        setStatus(1);
        getProtocolUserModel().setAvatar("");
        getProtocolUserModel().setUserName("");
        getProtocolUserModel().setUserID("");
    }
}
