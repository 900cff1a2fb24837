/*
 * Holds one official invite code string mapped from official_invite_code, which is null when the
 * response omits it.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class NewUserInviteCodeNoBindEntity implements Entity {
    private static final long serialVersionUID = -1026131106227309681L;

    @SerializedName("official_invite_code")
    public String officialInviteCode;
}
