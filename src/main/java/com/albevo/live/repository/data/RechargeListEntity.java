/*
 * Holds one recharge-screen response: a list of payment channels and a list of purchasable diamond
 * packages, each element itself an Entity with read-only getters. No field has a setter or is
 * assigned in this code, so every getter returns null (or 0 for channelId) unless the instance is
 * filled from outside, for example reflectively by a deserializer.
 */
package com.albevo.live.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class RechargeListEntity implements Entity {

    private static final long serialVersionUID = -2269407767698288870L;
    private List<ChannelEntity> channel;
    private List<RechargeEntity> rechargeList;

    public List<ChannelEntity> getChannel() {
        return channel;
    }

    public List<RechargeEntity> getRechargeList() {
        return rechargeList;
    }

    /**
     * One purchasable package; every field, including the count and the price-like value, is kept
     * as a String, so callers must parse diamondNum or value before doing arithmetic.
     */
    public static class RechargeEntity implements Entity {
        private static final long serialVersionUID = 2024719965570575218L;
        private String diamondId;
        private String diamondNum;
        private String diamondName;
        private String diamondPic;
        private String value;
        private String unit;


        public String getDiamondId() {
            return diamondId;
        }

        public String getDiamondNum() {
            return diamondNum;
        }

        public String getDiamondName() {
            return diamondName;
        }

        public String getDiamondPic() {
            return diamondPic;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }

    public static class ChannelEntity implements Entity {
        private static final long serialVersionUID = 6225727052520015444L;
        /**
         * Primitive int, so an absent value reads as 0 rather than null; RechargeResultEntity
         * carries channelId as a String, so matching the two needs a conversion.
         */
        private int channelId;
        private String channelName;
        private String paymentMethod;
        private String channelPic;

        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelPic() {
            return channelPic;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }
    }
}
