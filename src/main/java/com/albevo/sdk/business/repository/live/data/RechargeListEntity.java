/*
 * Holds the data for the recharge page: the payment channels on offer, the diamond packages to
 * buy, the image for the first-recharge bonus and the user's first-charge flag. The outer class
 * groups three nested entity types, and each exposes its fields only through getters. Nothing in
 * the shown code assigns any field, so an instance that was never filled returns null for the
 * lists, strings and userInfo, 0 for ints and false for firstCharge. Callers should check the
 * lists and userInfo for null before iterating or dereferencing them.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 充值页面数据
 */
public class RechargeListEntity implements Entity {
    private static final long serialVersionUID = -2269407767698288870L;
    /**
     * 支付方式表
     */
    private List<ChannelEntity> channel;
    /**
     * 首充额外赠送背包图片链接
     */
    private String firstRechargeImg;
    /**
     * 充值选项
     */
    private List<RechargeEntity> rechargeList;
    /**
     * 用户充值信息
     */
    private UserChargeInfoEntity userInfo;

    public List<ChannelEntity> getChannel() {
        return channel;
    }

    public String getFirstRechargeImg() {
        return firstRechargeImg;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it also changes
     * this entity.
     */
    public List<RechargeEntity> getRechargeList() {
        return rechargeList;
    }

    public UserChargeInfoEntity getUserInfo() {
        return userInfo;
    }

    public static class ChannelEntity implements Entity {
        private static final long serialVersionUID = 6225727052520015444L;
        /**
         * 支付渠道Id
         */
        private int channelId;
        /**
         * 支付渠道名称
         */
        private String channelName;
        /**
         * 支付渠道图片
         */
        private String channelPic;
        /**
         * 支付方式
         */
        private String paymentMethod;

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

    /**
     * One diamond package; diamondNum and value are strings, so any arithmetic on a count or price
     * needs parsing first.
     */
    public static class RechargeEntity implements Entity {
        private static final long serialVersionUID = 2024719965570575218L;
        /**
         * 钻石套餐id
         */
        private String diamondId;
        /**
         * 钻石套餐Name
         */
        private String diamondName;
        /**
         * 钻石数量
         */
        private String diamondNum;
        /**
         * 钻石图片
         */
        private String diamondPic;
        /**
         * 首充赠送的背包ID
         */
        private int firstRechargeId;
        /**
         * 单位
         */
        private String unit;
        /**
         * 真实金额
         */
        private String value;

        public String getDiamondId() {
            return diamondId;
        }

        public String getDiamondName() {
            return diamondName;
        }

        public String getDiamondNum() {
            return diamondNum;
        }

        public String getDiamondPic() {
            return diamondPic;
        }

        /**
         * A primitive int, so it reads 0 when never set, which cannot be told apart from a real id
         * of 0.
         */
        public int getFirstRechargeId() {
            return firstRechargeId;
        }

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }
    }

    public static class UserChargeInfoEntity implements Entity {
        private static final long serialVersionUID = 4686817341327205419L;
        /**
         * 是否为首冲
         */
        private boolean firstCharge;

        /**
         * False when never set, so an unfilled flag looks the same as a user who is not on a first
         * charge.
         */
        public boolean isFirstCharge() {
            return firstCharge;
        }
    }
}
