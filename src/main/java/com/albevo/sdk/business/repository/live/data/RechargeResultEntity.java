/*
 * Holds the result of a recharge order lookup: amount, channel, payment method, order and payment
 * times, request and trade identifiers, the paying uid, the source platform, a version, and both
 * status and cnStatus. Every field is a String with only a getter, so amounts, ids and times
 * arrive as text that callers must parse, and any field never set returns null.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class RechargeResultEntity implements Entity {
    private static final long serialVersionUID = -8026992345933711434L;

    /**
     * 真实金额
     */
    private String amount;
    /**
     * 支付渠道id
     */
    private String channelId;
    /**
     * 状态
     */
    private String cnStatus;
    /**
     * 下单时间
     */
    private String createTime;
    /**
     * 支付请求ID
     */
    private String outRefId;
    /**
     * 支付方式
     */
    private String paymentMethod;
    /**
     * 支付完成时间
     */
    private String paymentTime;
    /**
     * 来源平台
     */
    private String sourcePlatform;
    /**
     * 查单状态
     */
    private String status;
    /**
     * 支付单号
     */
    private String tradeNo;
    /**
     * 支付用户UID
     */
    private String uid;
    /**
     * 版本号
     */
    private String version;

    /**
     * The amount stays text, so comparing or summing it needs parsing; channelId below is also a
     * String, unlike the int channelId in RechargeListEntity.ChannelEntity.
     */
    public String getAmount() {
        return amount;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Returned independently of getStatus; nothing in this class ties the two values to each
     * other.
     */
    public String getCnStatus() {
        return cnStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOutRefId() {
        return outRefId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getSourcePlatform() {
        return sourcePlatform;
    }

    public String getStatus() {
        return status;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }
}
