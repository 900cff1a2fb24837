/*
 * Holds the fields returned for a recharge order (trade number, a data string, channel id,
 * gateway, seller id and version) as read-only values.
 */
package com.albevo.live.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class RechargeAlipayOrderEntity implements Entity {


    private static final long serialVersionUID = 3436935712409558925L;
    private String tradeNo;
    private String data;
    /**
     * An Integer rather than an int, so a missing value stays null. Unboxing that null into an int
     * throws NullPointerException.
     */
    private Integer channelId;
    private String gateway;
    private String sellerId;
    private String version;

    public String getSellerId() {
        return sellerId;
    }

    public String getGateway() {
        return gateway;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public String getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
