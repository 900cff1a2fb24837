/*
 * Holds one int dot count from the dot key, where a missing key yields 0.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class RedPacketDotEntity implements Entity {
    private static final long serialVersionUID = 2058022553877552529L;
    @SerializedName("dot")
    public int dot;
}
