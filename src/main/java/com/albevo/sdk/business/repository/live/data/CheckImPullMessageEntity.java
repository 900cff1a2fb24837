/*
 * Holds one pulled IM message: a type string and a content object, read from capitalized keys.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class CheckImPullMessageEntity implements Entity {
    private static final long serialVersionUID = 430155712211652984L;

    /**
     * The keys start with capitals, so SerializedName is needed; under default field naming, a
     * lowercase msgContent in the JSON would not bind.
     */
    @SerializedName("MsgContent")
    private MessageContentEntity msgContent;

    @SerializedName("MsgType")
    private String msgType;

    public MessageContentEntity getMsgContent() {
        return msgContent;
    }

    public String getMsgType() {
        return msgType;
    }
}
