/*
 * Holds the channel name, token and integer uid for a PK relay as three public mutable fields;
 * toString prints all three, token included, so any log of it contains the token.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * PK转播信息
 */
public class PkRelayInfo implements Entity {
    private static final long serialVersionUID = 8104928852730817670L;

    public String channelName;
    public String token;
    public int uid;

    @Override
    public String toString() {
        return "PkRelayInfo{" +
                "channelName='" + channelName + '\'' +
                ", token='" + token + '\'' +
                ", uid=" + uid +
                '}';
    }
}
