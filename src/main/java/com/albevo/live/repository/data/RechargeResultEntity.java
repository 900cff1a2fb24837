/*
 * Read-only record of one recharge order: identifiers, amount, channel, two statuses and two
 * timestamps, all typed as String and exposed only through getters, with no setters or assignments
 * in this code.
 */
package com.albevo.live.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class RechargeResultEntity implements Entity {

    private static final long serialVersionUID = -8026992345933711434L;

     private String uid;
     private String version;
     private String sourcePlatform;
     private String tradeNo;
     private String outRefId;
     /**
      * Kept as text, so a value such as "6.00" must be parsed by the caller before comparison or
      * sums.
      */
     private String amount;
     private String paymentMethod;
     /**
      * A String, unlike the int in RechargeListEntity.ChannelEntity, so compare them via
      * Integer.parseInt or String.valueOf.
      */
     private String channelId;
     private String cnStatus;
     private String status;
     private String paymentTime;
     private String createTime;

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public String getSourcePlatform() {
        return sourcePlatform;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getOutRefId() {
        return outRefId;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCnStatus() {
        return cnStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
