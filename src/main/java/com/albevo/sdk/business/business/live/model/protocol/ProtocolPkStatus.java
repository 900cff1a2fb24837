/*
 * Gson model for a PK between an inviting side and an invited side: one block of fields describes
 * the inviter, a parallel block prefixed "be_invited" describes the invited side, and the rest
 * hold the match id, type, status, timing, winner and a notice. Each field is mapped from its JSON
 * key by @SerializedName, so renaming a Java field leaves parsing unchanged, but editing a key
 * string stops that field from being filled. Getters and setters only read and write the fields,
 * with no checks or conversions.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class ProtocolPkStatus implements Entity {
    /**
     * The inviter's uid is an int, while the room number from "invite_live_num" is a String,
     * unlike the int room ids in the other models here, so convert it before comparing with them.
     */
    @SerializedName("invite_uid")
    private int inviteUid;
    @SerializedName("invite_nickname")
    private String inviteNickname;
    @SerializedName("invite_avatar")
    private String inviteAvatar;
    @SerializedName("invite_live_num")
    private String inviteLiveNum;
    @SerializedName("invite_live_cover")
    private String inviteLiveCover;
    /**
     * Two separate token strings are kept per side, mapped from keys that differ only by the "_0"
     * suffix; each key must stay paired with its own field or the two tokens swap.
     */
    @SerializedName("invite_live_token")
    private String inviteLiveToken;
    @SerializedName("invite_live_token_0")
    private String inviteLiveToken0;
    /**
     * The invited-side block mirrors the inviter block field for field with the same types, so
     * code that reads one side can read the other by swapping the prefix.
     */
    @SerializedName("be_invited_uid")
    private int beInvitedUid;
    @SerializedName("be_invited_nickname")
    private String beInvitedNickname;
    @SerializedName("be_invited_avatar")
    private String beInvitedAvatar;
    @SerializedName("be_invited_live_num")
    private String beInvitedLiveNum;
    @SerializedName("be_invited_live_cover")
    private String beInvitedLiveCover;
    @SerializedName("be_invited_live_token")
    private String beInvitedLiveToken;
    @SerializedName("be_invited_live_token_0")
    private String beInvitedLiveToken0;
    /**
     * pkId is a long while the uids are ints, so it must not be narrowed into an int field or
     * variable.
     */
    @SerializedName("pk_id")
    private long pkId;
    @SerializedName("pk_type")
    private int pkType;
    @SerializedName("status")
    private int status;
    /**
     * Durations and end times come in pairs for the match phase and the punishment phase, all
     * longs; nothing here derives an end time from sendTime plus a duration, each is taken as
     * sent.
     */
    @SerializedName("pk_duration")
    private long pkDuration;
    @SerializedName("pk_end_time")
    private long pkEndTime;
    @SerializedName("punishment_duration")
    private long punishmentDuration;
    @SerializedName("punishment_end_time")
    private long punishmentEndTime;
    /**
     * winnerUid has the same int type as inviteUid and beInvitedUid, so it can be compared
     * directly with either; it stays 0 when the key is missing from the JSON.
     */
    @SerializedName("winner_uid")
    private int winnerUid;
    /**
     * This key is camelCase "sendTime", unlike the snake_case keys around it.
     */
    @SerializedName("sendTime")
    private long sendTime;
    /**
     * Free text from "notice_msg"; it is null when the key is absent.
     */
    @SerializedName("notice_msg")
    private String noticeMsg;

    public String getBeInvitedAvatar() {
        return beInvitedAvatar;
    }

    public String getBeInvitedLiveCover() {
        return beInvitedLiveCover;
    }

    public String getBeInvitedLiveNum() {
        return beInvitedLiveNum;
    }

    public String getBeInvitedLiveToken() {
        return beInvitedLiveToken;
    }

    public String getBeInvitedLiveToken0() {
        return beInvitedLiveToken0;
    }

    public String getBeInvitedNickname() {
        return beInvitedNickname;
    }

    public int getBeInvitedUid() {
        return beInvitedUid;
    }

    public String getInviteAvatar() {
        return inviteAvatar;
    }

    public String getInviteLiveCover() {
        return inviteLiveCover;
    }

    public String getInviteLiveNum() {
        return inviteLiveNum;
    }

    public String getInviteLiveToken() {
        return inviteLiveToken;
    }

    public String getInviteLiveToken0() {
        return inviteLiveToken0;
    }

    public String getInviteNickname() {
        return inviteNickname;
    }

    public int getInviteUid() {
        return inviteUid;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public long getPkDuration() {
        return pkDuration;
    }

    public long getPkEndTime() {
        return pkEndTime;
    }

    public long getPkId() {
        return pkId;
    }

    public int getPkType() {
        return pkType;
    }

    public long getPunishmentDuration() {
        return punishmentDuration;
    }

    public long getPunishmentEndTime() {
        return punishmentEndTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getStatus() {
        return status;
    }

    public int getWinnerUid() {
        return winnerUid;
    }

    public void setBeInvitedAvatar(String beInvitedAvatar) {
        this.beInvitedAvatar = beInvitedAvatar;
    }

    public void setBeInvitedLiveCover(String beInvitedLiveCover) {
        this.beInvitedLiveCover = beInvitedLiveCover;
    }

    public void setBeInvitedLiveNum(String beInvitedLiveNum) {
        this.beInvitedLiveNum = beInvitedLiveNum;
    }

    public void setBeInvitedLiveToken(String beInvitedLiveToken) {
        this.beInvitedLiveToken = beInvitedLiveToken;
    }

    public void setBeInvitedLiveToken0(String beInvitedLiveToken0) {
        this.beInvitedLiveToken0 = beInvitedLiveToken0;
    }

    public void setBeInvitedNickname(String beInvitedNickname) {
        this.beInvitedNickname = beInvitedNickname;
    }

    public void setBeInvitedUid(int beInvitedUid) {
        this.beInvitedUid = beInvitedUid;
    }

    public void setInviteAvatar(String inviteAvatar) {
        this.inviteAvatar = inviteAvatar;
    }

    public void setInviteLiveCover(String inviteLiveCover) {
        this.inviteLiveCover = inviteLiveCover;
    }

    public void setInviteLiveNum(String inviteLiveNum) {
        this.inviteLiveNum = inviteLiveNum;
    }

    public void setInviteLiveToken(String inviteLiveToken) {
        this.inviteLiveToken = inviteLiveToken;
    }

    public void setInviteLiveToken0(String inviteLiveToken0) {
        this.inviteLiveToken0 = inviteLiveToken0;
    }

    public void setInviteNickname(String inviteNickname) {
        this.inviteNickname = inviteNickname;
    }

    public void setInviteUid(int inviteUid) {
        this.inviteUid = inviteUid;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public void setPkDuration(long pkDuration) {
        this.pkDuration = pkDuration;
    }

    public void setPkEndTime(long pkEndTime) {
        this.pkEndTime = pkEndTime;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public void setPunishmentDuration(long punishmentDuration) {
        this.punishmentDuration = punishmentDuration;
    }

    public void setPunishmentEndTime(long punishmentEndTime) {
        this.punishmentEndTime = punishmentEndTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWinnerUid(int winnerUid) {
        this.winnerUid = winnerUid;
    }
}
