/*
 * Holds the coin value from the coin key. It is kept as a String, so callers parse it before doing
 * arithmetic.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class NewUserInviteCodeAutoBindEntity implements Entity {
    private static final long serialVersionUID = -3926342884132253199L;

    @SerializedName("coin")
    public String coin;
}
