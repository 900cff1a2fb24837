/*
 * Maps a snake_case JSON room-entry response onto camel-case fields through explicit
 * @SerializedName keys, exposing the token, category, cover, name, room numbers and a nested
 * anchor record. Every field here names its JSON key, so renaming a Java field does not change
 * which key it binds to.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class FastEntryRoomEntity implements Entity {

    private static final long serialVersionUID = 2798823045158497519L;

    @SerializedName("agora_token")
    private String agoraToken;

    @SerializedName("anchor_info")
    private AnchorInfoDTO anchorInfo;

    @SerializedName("cate_name")
    private String cateName;

    @SerializedName("hot")
    private String hot;

    /**
     * isSecret, hot and showUser are kept as strings, while live_num, live_room_type and room_num
     * are ints that default to 0 when missing.
     */
    @SerializedName("is_secret")
    private String isSecret;

    @SerializedName("live_cate")
    private String liveCate;

    @SerializedName("live_cover")
    private String liveCover;

    @SerializedName("live_name")
    private String liveName;

    @SerializedName("live_num")
    private int liveNum;

    @SerializedName("live_room_type")
    private int liveRoomType;

    @SerializedName("room_num")
    private int roomNum;

    @SerializedName("show_user")
    private String showUser;

    public String getAgoraToken() {
        return agoraToken;
    }

    public AnchorInfoDTO getAnchorInfo() {
        return anchorInfo;
    }

    public String getCateName() {
        return cateName;
    }

    public String getHot() {
        return hot;
    }

    public String getIsSecret() {
        return isSecret;
    }

    public String getLiveCate() {
        return liveCate;
    }

    public String getLiveCover() {
        return liveCover;
    }

    public String getLiveName() {
        return liveName;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public int getLiveRoomType() {
        return liveRoomType;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public String getShowUser() {
        return showUser;
    }

    /**
     * Nested record from the "anchor_info" object; only the anchor_uid and nickname keys are read,
     * and any other keys in that object are skipped by Gson.
     */
    public static class AnchorInfoDTO implements Entity {

        private static final long serialVersionUID = 3004311529350825920L;

        @SerializedName("anchor_uid")
        private String anchorUid;

        @SerializedName("nickname")
        private String nickname;

        public String getAnchorUid() {
            return anchorUid;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
