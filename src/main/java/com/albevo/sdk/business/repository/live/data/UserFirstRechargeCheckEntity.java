/*
 * Holds the answer to whether the user's recharge counts as a first charge, together with the
 * first-charge packages and the items each package grants. Gson fills the fields from the
 * snake_case JSON keys named in @SerializedName, so renaming a Java field leaves the wire format
 * unchanged, while changing an annotation changes it. The data nests three levels: this class, a
 * list of FirstChargeDataEntity packages, and for each package a list of FirstRechargeDataEntity
 * items. Getters return the stored values directly, and a list stays null when its key is absent.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 是否首冲
 */
public class UserFirstRechargeCheckEntity implements Entity {
    private static final long serialVersionUID = 8068578962778372007L;

    /**
     * Kept as the raw string from current_day; no date parsing happens here.
     */
    @SerializedName("current_day")
    private String currentDay;

    /**
     * 是否首冲，false：普充，true：首充
     */
    @SerializedName("first_charge")
    private boolean firstCharge;

    @SerializedName("first_charge_data")
    private List<FirstChargeDataEntity> firstChargeData;

    /**
     * An int read from show_num; nothing in this class links it to the size of firstChargeData.
     */
    @SerializedName("show_num")
    private int showNum;

    public static class FirstChargeDataEntity implements Entity {
        private static final long serialVersionUID = 1290173597887258780L;
        /**
         * The items granted with this package; null when first_recharge_data is absent.
         */
        @SerializedName("first_recharge_data")
        private List<FirstRechargeDataEntity> firstRechargeData;
        /**
         * 钻石的id
         */
        @SerializedName("id")
        private String id;
        /**
         * 钻石的价格
         */
        @SerializedName("price")
        private String price;
        /**
         * 钻石金额
         */
        @SerializedName("recharge_gear")
        private String rechargeGear;

        public static class FirstRechargeDataEntity implements Entity {
            private static final long serialVersionUID = 38031488101191898L;
            /**
             * 礼物名称
             */
            @SerializedName("gift_name")
            private String giftName;
            /**
             * 数量
             */
            @SerializedName("num")
            private String num;
            /**
             * 展示类型
             */
            @SerializedName("show_type")
            private int showType;
            /**
             * 图片地址
             */
            @SerializedName("simple_img")
            private String simpleImg;
            /**
             * 单位
             */
            @SerializedName("unit")
            private String unit;

            public String getGiftName() {
                return giftName;
            }

            public String getNum() {
                return num;
            }

            public int getShowType() {
                return showType;
            }

            public String getSimpleImg() {
                return simpleImg;
            }

            public String getUnit() {
                return unit;
            }
        }

        public List<FirstRechargeDataEntity> getFirstRechargeData() {
            return firstRechargeData;
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getRechargeGear() {
            return rechargeGear;
        }
    }

    public String getCurrentDay() {
        return currentDay;
    }

    /**
     * Named getFirstCharge rather than isFirstCharge; returns false when first_charge is absent
     * from the JSON.
     */
    public boolean getFirstCharge() {
        return firstCharge;
    }

    public List<FirstChargeDataEntity> getFirstChargeData() {
        return firstChargeData;
    }

    public int getShowNum() {
        return showNum;
    }
}
