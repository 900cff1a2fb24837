/*
 * Carries a single string read through Gson from the "official_invite_code" key into a public
 * field; null when the key is absent.
 */
package com.albevo.player.v2.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class NewUserInviteCodeNoBindEntity implements Entity {

    private static final long serialVersionUID = -1026131106227309681L;

    @SerializedName("official_invite_code")
    public String officialInviteCode;
}
