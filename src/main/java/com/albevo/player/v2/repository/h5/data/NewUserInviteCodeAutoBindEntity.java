/*
 * Carries one Gson-mapped public field read from the "coin" key, kept as a string even when
 * numeric.
 */
package com.albevo.player.v2.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class NewUserInviteCodeAutoBindEntity implements Entity {

    private static final long serialVersionUID = -3926342884132253199L;

    @SerializedName("coin")
    public String coin;
}
