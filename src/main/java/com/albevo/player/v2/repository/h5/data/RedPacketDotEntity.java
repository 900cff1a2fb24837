/*
 * Holds one int read through Gson from the "dot" key; it stays 0 when the key is missing.
 */
package com.albevo.player.v2.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class RedPacketDotEntity implements Entity {

    private static final long serialVersionUID = 2058022553877552529L;

    @SerializedName("dot")
    public int dot;
}
