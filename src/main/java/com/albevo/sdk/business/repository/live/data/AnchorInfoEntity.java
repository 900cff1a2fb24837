/*
 * Holds an anchor's type, uid, small avatar, nickname, follow state and avatar pendant, each read
 * through a getter.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class AnchorInfoEntity implements Entity {

    private static final long serialVersionUID = 533946870754337883L;

    private int anchorType;
    private String anchorUid;
    private String avatarSmall;

    /**
     * The JSON key is lowercase nickname, while the field and its getter use nickName.
     */
    @SerializedName("nickname")
    private String nickName;
    /**
     * An int flag that Gson leaves at 0 when absent; this class assigns no meaning to its values.
     */
    private int isFollowed;
    private String avatarPendant;

    public int getAnchorType() {
        return anchorType;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public String getNickName() {
        return nickName;
    }
}
