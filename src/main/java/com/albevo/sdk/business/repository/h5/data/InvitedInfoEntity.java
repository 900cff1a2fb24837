/*
 * Holds an invite uid, nickname, avatar, invite reward and official flag, each Gson-bound to a
 * snake_case key.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class InvitedInfoEntity implements Entity {
    private static final long serialVersionUID = 4576800198479090687L;

    @SerializedName("invite_uid")
    public String inviteUid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("invite_reward")
    public int inviteReward;
    /**
     * Reads false when the key is absent.
     */
    @SerializedName("is_official")
    public boolean isOfficial;
}
