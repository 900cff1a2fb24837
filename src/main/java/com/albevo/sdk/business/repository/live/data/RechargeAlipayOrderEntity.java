/*
 * Holds order data for a recharge through a third-party payment platform, parsed from JSON:
 * version, trade number, gateway, channel id, seller id and signed data, all read-only.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class RechargeAlipayOrderEntity implements Entity {
    private static final long serialVersionUID = 3436935712409558925L;

    private String version;

    private String tradeNo;// 三方平台订单ID

    private String gateway;// 三方平台网关地址

    /**
     * A boxed Integer, so an absent key leaves null rather than 0, and unboxing that null throws
     * NullPointerException.
     */
    private Integer channelId;

    private String sellerId;//商户ID

    private String data;// 生成的签名数据

    public Integer getChannelId() {
        return channelId;
    }

    public String getData() {
        return data;
    }

    public String getGateway() {
        return gateway;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getVersion() {
        return version;
    }
}
