/*
 * Maps a JSON object through Gson's @SerializedName, binding snake_case keys to public camelCase
 * fields; a missing key leaves null, 0 or false.
 */
package com.albevo.player.v2.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class InvitedInfoEntity implements Entity {

    private static final long serialVersionUID = 4576800198479090687L;

    @SerializedName("invite_uid")
    public String inviteUid;
    @SerializedName("invite_reward")
    public int inviteReward;

    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("is_official")
    public boolean isOfficial;
}
