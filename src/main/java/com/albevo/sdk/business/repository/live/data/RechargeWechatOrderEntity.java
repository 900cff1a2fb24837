/*
 * Outer fields describe the order at the payment platform, and data is the nested OrderEntity that
 * carries the request fields. Every field has only a getter, so the object is read exactly as it
 * was parsed.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;
import com.google.gson.annotations.SerializedName;

/**
 * Payment order returned by the server to start a WeChat payment; data holds the parameters of
 * the WeChat pay request.
 */
public class RechargeWechatOrderEntity implements Entity {

    private String version;

    private String tradeNo;// 三方平台订单ID

    private String gateway;// 三方平台网关地址

    /**
     * An Integer rather than an int, so a missing channel id reads as null instead of 0.
     */
    private Integer channelId;

    private String sellerId;//商户ID

    /**
     * Null when the reply has no data; no pay request can then be built from this object.
     */
    private OrderEntity data;

    public Integer getChannelId() {
        return channelId;
    }

    public OrderEntity getData() {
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

    /**
     * WeChat pay request parameters, under WeChat's own key names.
     */
    public static class OrderEntity implements Entity {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and SerializedName maps it to
         * the package key.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Kept as a String exactly as sent; no number conversion happens here.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
